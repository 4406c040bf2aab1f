package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.CrashHandler;
import com.vivo.apkchannel.ChannelReader;
import com.vivo.mobilead.cache.EventDbManager;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache2.PendingTipManager;
import com.vivo.mobilead.listener.ActivityTracker;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.storage.PrefsStore;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PermissionStats;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.identifier.IdentifierManager;
import com.vivo.mobilead.util.manifest.ManifestVerifier;
import com.vivo.sdk.NetworkUtils;
import com.vivo.sdk.SdkBootstrap;

import java.util.HashMap;
import java.util.Map;

public class VivoAdManager implements RequestTaskUtil.ADStrategyListener {
    private static final String TAG = StringDecoder.decode("");
    private static Context mContext;
    private boolean needRepairNavigationBar = false;
    private String mVivoAppID;

    static class Holder{
        private static final VivoAdManager INSTANCE = new VivoAdManager();
    }
    private VivoAdManager(){

    }

    public static VivoAdManager getInstance(){
        return Holder.INSTANCE;
    }


    private void doRequestStrategy(final String appid) {
        WorkerThread.submitOnExecutor(new RequestTaskUtil.StrategyRequest(appid, this));
    }

    private void prepareIdentifications(final Context context){
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Context ctx = context.getApplicationContext();
                    IdentifierManager ids = IdentifierManager.init(ctx);
                    if(!ids.isSupported()) return;
                    FPSetting.getInstance().setOaid(ids.getOaid());
                    FPSetting.getInstance().setVaid(ids.getVaid());
                } catch(Exception e){
                    VADLog.e(TAG, StringDecoder.decode("") + e.getMessage());
                }
            }
        });
    }

    private void readChannelInfo(final Application application){
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                String channel = ChannelReader.getChannel(application);
                if(TextUtils.isEmpty(channel)) return;
                FPSetting.getInstance().setChannel(channel);
            }
        });
    }

    public void init(final Application application, String appid){
        VOpenLog.w(TAG, StringDecoder.decode(""));
        mContext = application.getApplicationContext();
        mVivoAppID = appid;

        SdkBootstrap.init(mContext, StringDecoder.decode(""));
        DeviceInfo.initInfo(mContext);
        readChannelInfo(application);
        MaterialHelper.from().init(application);
        PendingTipManager.getInstance().registerLifecycle(application);
        EventDbManager.getInstance().init(application);

        CrashHandler.getInstance().init(application);

        long currentTime = System.currentTimeMillis();
        if((TextUtils.isEmpty(FPSetting.getInstance().getStrategy())
                || FPSetting.getInstance().getNextQueryTimestamp() < currentTime)
                && !NetworkUtils.isMobile(mContext)){
            doRequestStrategy(appid);
        }
        else{
            VADLog.d(TAG, StringDecoder.decode(""));
        }

        if(!TextUtils.isEmpty(PrefsStore.getInstance().getString(
                StringDecoder.decode("")
        ))){
            upLoadCrash();
        }
        mContext.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AdEventManager.getInstance().resumeReporting();

        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ManifestVerifier.getInstance().verify(application);
                reportWritePermission(application);
            }
        });

        prepareIdentifications(application);

        VOpenLog.w(TAG, StringDecoder.decode(""));
    }

    private void reportWritePermission(Context context){
        if(!FPSetting.getInstance().isFirstOpen()) {
            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String permStr = StringDecoder.decode("");
                isGranted = (context.checkSelfPermission(permStr) != PackageManager.PERMISSION_DENIED);
            }
            PermissionStats.report(isGranted ? 1 : 0);
        }
        else{
            FPSetting.getInstance().putFirstOpen(false);
        }
    }

    private void upLoadCrash(){
        VADLog.d(TAG, StringDecoder.decode(""));
        if(!NetworkUtils.isMobile(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""),
                    PrefsStore.getInstance().getString(StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(""), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(""), Uri.encode(DeviceInfo.getAndroidId()));
            EventRecord record = new EventRecord(EventRecord.replaceParams(
                    StringDecoder.decode(""), params),
                    StringDecoder.decode(""));
            reportEvent(record);
        }
    }

    private void reportEvent(EventRecord record){
        if(record != null) {
            AdEventManager.getInstance().reportEvent(record);
        }
    }
    public void enableHotSplash(Application application, String id, int type){
        if(type != 1 && type != 2){
            VOpenLog.e(TAG, StringDecoder.decode(""));
            return;
        }
        ActivityTracker tracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        SplashManager.getInstance().enable(id, type);
        SplashManager.getInstance().register(tracker);
    }

    public void repairNavigationBar(boolean need){
        needRepairNavigationBar = need;
    }

    public boolean isNeed() {
        return needRepairNavigationBar;
    }

    public Context getCtx() {
        if (mContext == null) {
            VADLog.d(TAG, StringDecoder.decode(""));
        }
        return mContext;
    }
    public String getVivoAppID(){
        return mVivoAppID;
    }
    public void useTestServer(String prefix){
        Constants.useTestServer(prefix);
    }
    @Override
    public void onFail(int code, String reason) {
        VADLog.d(TAG, StringDecoder.decode("") + code);
    }
    @Override
    public void onGet(StrategyModel result) {
        VADLog.d(TAG, StringDecoder.decode(""));
    }
}
