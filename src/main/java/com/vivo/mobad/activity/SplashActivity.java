package com.vivo.mobad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.MadDemolition.AppInfoUtil;
import com.game.MadDemolition.R;
import com.game.MadDemolition.StringDecoder;
import com.game.MadDemolition.AdSdkHelper;
import com.game.MadDemolition.SplashResultReporter;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**

 开屏页面
 */
public class SplashActivity extends Activity implements SplashAdListener {
    public boolean resumed = false;

    protected VivoSplashAd splashAd;
    private String adPositionId = AdSdkHelper.SPLASH_AD_POSITION_ID;

    /**
     *  用于保存广告的params
     */
    protected SplashAdParams.Builder adParamsBuilder;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            goToMainActivity();
        }
    };

    private boolean adRequested = false;
    @Override
    protected void onPause() {
        super.onPause();

        // 设置状态为未显示
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumed) {
            onDismissed();
        }
        resumed = true;
    }

    /**

     开屏页不可返回到其它内容，所以我们需要将返回键屏蔽掉；
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oppo_activity_splash);
        try {
            ImageView mIconView = findViewById(R.id.img_icon);
            TextView mTitle = findViewById(R.id.tv_title);
            TextView mDesc = findViewById(R.id.tv_desc);

            Drawable icon = AppInfoUtil.getAppIcon(getPackageName(), this);
            if (icon == null) {
                /**
                 * 尝试显示自己的图标
                 */
                icon = AppInfoUtil.getOwnAppIcon(this);
            }
            if (icon != null) {
                mIconView.setBackgroundDrawable(icon);
            }


            /**
             * 获取app的名字
             */
            mTitle.setText(AppInfoUtil.getAppName(this));
            mDesc.setText(StringDecoder.decode(""));
        }catch (Throwable e){
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> mPermissionList = new ArrayList<>();
            if ( checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(StringDecoder.decode(""));
            }
            if ( checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(StringDecoder.decode(""));
            }
            if (mPermissionList.size() == 0) {
                loadSplashAd(SplashActivity.this, adPositionId, this);
            } else {
                //请求权限方法
                String[] permissions = new String[mPermissionList.size()];
                mPermissionList.toArray(permissions);//将List转为数组
                requestPermissions( permissions, 1024);
            }
        } else {
            loadSplashAd(SplashActivity.this, adPositionId, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            boolean allGranted = true;
            for (int grantResult :
                    grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                loadSplashAd(SplashActivity.this, adPositionId, this);
                return;
            }
        }
        goToMainActivity();
    }

    /**
     * 加载广告
     */
    private void loadSplashAd(Activity context, String positionId, SplashAdListener splashAdListener) {
        try {
            if (adRequested) {
                return;
            }

            adParamsBuilder = new SplashAdParams.Builder(positionId);
            adParamsBuilder.setFetchTimeout(3000);
            adParamsBuilder.setAppTitle(StringDecoder.decode(""));
            adParamsBuilder.setAppDesc(StringDecoder.decode(""));


            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                adParamsBuilder.setSplashOrientation(1);
            } else {
                adParamsBuilder.setSplashOrientation(2);
            }

            splashAd = new VivoSplashAd(context, splashAdListener, adParamsBuilder.build());
            splashAd.loadAd();

            mainHandler.postDelayed(timeoutRunnable, 5000);

            adRequested = true;
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(""),StringDecoder.decode(""), e);
            e.printStackTrace();
            goToMainActivity();
        }
    }


    /**
     *  跳到主页面
     */
    private void goToMainActivity() {
        try {
            mainHandler.removeCallbacks(timeoutRunnable);
        } catch (Throwable ignored) {
        }

        try {
            Intent intent;
            if (AdSdkHelper.mainActivityClass != null) {
                intent = new Intent(this, AdSdkHelper.mainActivityClass );
            } else {
                intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
            }
            startActivity(intent);
        } catch (Throwable ignored) {
        }

        this.finish();
    }

    /**
     * 广告关闭时处理跳转逻辑
     */
    @Override
    public void onADDismissed() {
        VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

        onDismissed();
    }

    private void onDismissed() {
        if (resumed) {
            goToMainActivity();
        } else {
            resumed = true;
        }
    }


    @Override
    public void onNoAD(AdError error) {
        try {
            mainHandler.removeCallbacks(timeoutRunnable);
        } catch (Throwable ignored) {
        }
        try {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorMsg());

            String resultCode =  StringDecoder.decode("");
            SplashResultReporter.getInstance().report(this,adPositionId,"",resultCode,false,3,error.getErrorMsg());

            if (splashAd != null) {
                splashAd.close();
            }
        } catch (Throwable ignored) {
        }

        goToMainActivity();
    }

    @Override
    public void onADPresent() {
        VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            mainHandler.removeCallbacks(timeoutRunnable);
        } catch (Throwable ignored) {
        }


            String resultCode = StringDecoder.decode("");

            SplashResultReporter.getInstance().report(this,adPositionId,"",resultCode,false,1);

    }

    @Override
    public void onADClicked() {
        VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

        String resultCode = StringDecoder.decode("");
        SplashResultReporter.getInstance().report(this,adPositionId,"",resultCode,false,4);
    }
}
