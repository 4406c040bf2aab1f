package com.vivo.mobilead.cache2;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.TipDialog;
import com.vivo.mobilead.util.VADLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PendingTipManager {

    private static final String logTag = "c";
    private long lastShowTime;
    private boolean resumed;
    private PendingTipReceiver tipReceiver;
    private Activity currentActivity;
    private TipDialog tipDialog;
    private long timeoutMs;
    private boolean enabled;
    private AtomicInteger receiverRefCount;
    private Handler mainHandler;

    public void setTimeoutMs(long timeoutMs) {
        if (timeoutMs < 0) return;
        this.timeoutMs = timeoutMs;
    }

    private PendingTipManager(){
        receiverRefCount = new AtomicInteger(0);
        mainHandler = new Handler(Looper.getMainLooper());
        timeoutMs = 300000L;
        enabled = true;
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    static class Holder{
        private static final PendingTipManager INSTANCE = new PendingTipManager();
    }
    public static PendingTipManager getInstance(){
        return Holder.INSTANCE;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = true;
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    };

    private String getAppName(String packageName){
        String name = "";
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try{
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if(info != null){
                name = pm.getApplicationLabel(info).toString();
            }
        }catch(PackageManager.NameNotFoundException e){
        }
        return name;
    }
    //must be in worker thread
    private void removeEntry(String key){
        if(TextUtils.isEmpty(key)) return;
        pendingEntries.remove(key);
    }
    private boolean isResumed(){
        return resumed;
    }

    public void registerLifecycle(Application app){
        if(app == null) return;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private LinkedHashMap<String, CacheEntry> pendingEntries = new LinkedHashMap<>();
    private HandlerThread workerThread = new HandlerThread(StringDecoder.decode(""));
    private Handler workerHandler;

    public void showNextPending(final String key){
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(key)) return;
                CacheEntry en = pendingEntries.get(key);
                if(en == null) return;
                en.setReady(true);
                boolean shownRecently = (System.currentTimeMillis() - lastShowTime) <= timeoutMs;
                if(!isResumed() || shownRecently) {
                    return;
                }
                try {
                    for (Map.Entry<String, CacheEntry> entry : new LinkedHashMap<>(pendingEntries).entrySet()) {
                        CacheEntry item = entry.getValue();
                        if (item.isReady()) {
                            String key = entry.getKey();
                            removeEntry(key);
                            long itemAge = System.currentTimeMillis() - item.getTimestamp();
                            if (itemAge <= 10 * 60 * 1000) {
                                lastShowTime = System.currentTimeMillis();
                                showTip(key);
                                break;
                            }
                        }
                    }
                } catch(Exception e){
                    VADLog.e(logTag, StringDecoder.decode("") +
                            e.getMessage());
                }

                if(pendingEntries.size() == 0) {
                    unregisterTipReceiver();
                }
            }
        });
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    public void registerTipReceiver(){
        if(!enabled) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(currentActivity == null) {
                    return;
                }
                if(receiverRefCount.get() == 0){
                    receiverRefCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decode(""));
                    filter.addDataScheme(StringDecoder.decode(""));
                    tipReceiver = new PendingTipReceiver();
                    currentActivity.getApplicationContext().registerReceiver(tipReceiver, filter);
                }
            }
        });
    }

    public void showTip(final String packageName){
        if(currentActivity == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String appName = getAppName(packageName);
                if(TextUtils.isEmpty(appName)) return;
                if(tipDialog != null) {
                    tipDialog.dismiss();
                }
                tipDialog = new TipDialog(currentActivity);
                tipDialog.show(packageName, appName);
            }
        });
    }

    public void unregisterTipReceiver(){
        if(currentActivity == null) return;
        if(receiverRefCount.get() > 0){
            receiverRefCount.decrementAndGet();
            currentActivity.getApplicationContext().unregisterReceiver(tipReceiver);
        }
    }
    public void addPending(final String key){
        if(!enabled) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(key)) return;
                CacheEntry en = pendingEntries.get(key);
                if(en == null){
                    en = new CacheEntry();
                    en.setKey(key);
                    en.setTimestamp(System.currentTimeMillis());
                    en.setReady(false);
                    pendingEntries.put(key, en);
                }
            }
        });
    }
}
