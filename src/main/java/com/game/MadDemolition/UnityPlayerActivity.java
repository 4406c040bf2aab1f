package com.game.MadDemolition;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends VivoActivity {
    protected UnityPlayer mUnityPlayer;

    /* Translates known UI labels into their localized text; unknown labels are returned unchanged. */
    public String OnChinesization(String label) {
        String trimmed = label.trim();
        String encoded;
        if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "j6Xpgbnn";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gpb1gZP5";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "jr7TgpT13Ouu";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "j5fTgY7h";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gqfyg47V";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "j5fZg6/q";
        } else if (XorStringDecoder.decode("", "").equalsIgnoreCase(trimmed)) {
            encoded = "gbf1gIjW0dSu";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "go7cjKn80eSS";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gaLtgqLl3N6w";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gaLfgbPJ0sKP";
        } else if (XorStringDecoder.decode("", "").equalsIgnoreCase(trimmed)) {
            encoded = "gab0g4/f0dSu";
        } else if (XorStringDecoder.decode("", "").equalsIgnoreCase(trimmed)) {
            encoded = "gpbggqf80dSu";
        } else if (XorStringDecoder.decode("", "").equalsIgnoreCase(trimmed)) {
            encoded = "gaTSgbzE0dSu";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gKD1g73p";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gL7HgZfB3Mee";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gqX5jZ/J3eyd";
        } else if (XorStringDecoder.decode("", "").equalsIgnoreCase(trimmed)) {
            encoded = "jrLHgYrT0dSu";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "go7SjY/23MK3";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "j5/vgbvk";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gKH3grTg0tat1cSB";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gq3Pgrzq3OOT";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)
                || XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "j5fZg6/q";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "jqr8gr/b0dmP1u+y";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gbHBgZDo0uaN1u+l";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gqDVjInP0OaYHkkE";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gbD3gbXu";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "jq34gqLC0eK11cCh";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gJHSg4/f";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gabagInu3OuC1vqPmti1";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gIbZgIzy0/yF39ur";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "g5f6gr352+K0";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "g5HOgb7T0fqE2NOP";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "jq34g7rb";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "g5fVgbvd0OWQ1eawkNqjlK/q0JXaxcnl";
        } else if (XorStringDecoder.decode("", "").equals(trimmed)) {
            encoded = "gbL7gZDb08Sx1cK8kO6FlojE06vTw/DT2864u7O9gbfQgIzy0vKU39ur";
        } else if (trimmed.contains(XorStringDecoder.decode("", ""))) {
            return trimmed.replace(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", ""));
        } else {
            Log.e(XorStringDecoder.decode("", ""), String.valueOf(trimmed));
            return trimmed;
        }
        return XorStringDecoder.decode(encoded, "");
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer.injectEvent(keyEvent) : super.dispatchKeyEvent(keyEvent);
    }

    public void exitGame() {
        Log.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
        AdManager instance = AdManager.getInstance();
        try {
            runOnUiThread(new ExitPromptTask(instance, this));
        } catch (Throwable th) {
        }
    }

    public void onBackPressed() {
        exitGame();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mUnityPlayer.configurationChanged(configuration);
    }

    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        AdManager instance = AdManager.getInstance();
        try {
            instance.activity = this;
            if (!instance.bannerShowing) {
                instance.bannerShowing = true;
                Object systemService = instance.activity.getSystemService(XorStringDecoder.decode("", ""));
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) systemService).getDefaultDisplay().getMetrics(displayMetrics);
                int bannerWidth = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                LinearLayout linearLayout = new LinearLayout(instance.activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setGravity(Gravity.CENTER);
                layoutParams.gravity = Gravity.TOP;
                instance.activity.addContentView(linearLayout, layoutParams);
                instance.layoutParams = layoutParams;
                instance.bannerContainer = new LinearLayout(instance.activity);
                instance.bannerContainer.setGravity(Gravity.CENTER);
                linearLayout.addView(instance.bannerContainer, new android.widget.LinearLayout.LayoutParams(bannerWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                NativeSdkBridge.init(instance.activity);
                AdSdkHelper.init(instance.activity);
                instance.handler.removeCallbacks(instance.refreshTask);
                instance.handler.postDelayed(instance.refreshTask, 4000L);
                instance.handler.post(instance.splashTask);
            }
        } catch (Throwable th) {
            Log.e(XorStringDecoder.decode("", ""), Log.getStackTraceString(th));
        }
    }

    protected void onDestroy() {
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, keyEvent) : this.mUnityPlayer.injectEvent(keyEvent);
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK ? super.onKeyUp(keyCode, keyEvent) : this.mUnityPlayer.injectEvent(keyEvent);
    }

    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public void purchase(final String gameObject) {
        AdManager instance = AdManager.getInstance();
        AdSdkHelper.showPurchase(this, new AdResultToastCallback(instance, this, new AdCallback() {
            public final void onAdStatus(int status) {
                if (status == 6) {
                    UnityPlayer.UnitySendMessage(gameObject, XorStringDecoder.decode("", ""), "");
                }
            }
        }), "");
    }
}
