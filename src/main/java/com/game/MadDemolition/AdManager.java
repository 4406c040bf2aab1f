/*
 * Holds one lazily created ad controller with the activity, banner container and main-thread
 * handlers that the callback classes read and update. init sets up the native library, the ad
 * helper and the union SDK at application start. refreshTask reloads the banner at most once per 2
 * s and reschedules itself on the main looper at an interval from the ad helper. splashTask loads
 * a splash ad. Both tasks read activity and bannerContainer, which nothing here assigns, so
 * callers set them before posting either task.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class AdManager {
    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock on every call.
     */
    private static volatile AdManager instance;
    Activity activity;
    FrameLayout.LayoutParams layoutParams;
    Handler handler;
    LinearLayout bannerContainer;
    boolean bannerShowing;
    /**
     * Counts banner events reported with status 1; BannerRefreshCallback shows an interstitial
     * only when the count is even.
     */
    long interstitialCount;
    private Handler exitHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in ms of the last back press that did not open the exit dialog; ExitPromptTask compares
     * against it.
     */
    long lastExitPromptTime;
    /**
     * Time in ms of the last banner reload, read by refreshTask's 2000 ms throttle.
     */
    private long lastRefreshTime;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // The second null test inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) instance = new AdManager();
            }
        }
        return instance;
    }

    private AdManager() {
        handler = new Handler(Looper.getMainLooper());
        bannerShowing = false;
        interstitialCount = 0;
        lastRefreshTime = 0;
        lastExitPromptTime = 0;
    }

    /**
     * Returns true only if a running process has this app's package name and foreground
     * importance; a matching process in the background does not count.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(KeyedStringDecoder.decode("BkkBDUIbQCc=", "g*ud4r4^50"));
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not being in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true;
        }
        return false;
    }

    public static void init(Application app) {
        if (!TextUtils.isEmpty("")) {
            VivoAdManager.getInstance().init(app, "");
        }
        // The native library is loaded before the ad helper and the union SDK are initialised.
        NativeSdkBridge.loadNativeLibrary();
        AdSdkHelper.init("", UnityPlayerActivity.class);
        VivoUnionSDK.initSdk(app, KeyedStringDecoder.decode("VhpGXQRLB2gA", "g*ud4r4^50"), false);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            long now = System.currentTimeMillis();
            // A run 1500 ms after the last reload skips the banner but still reschedules below.
            if (now - lastRefreshTime > 2000) {
                lastRefreshTime = now;
                try {
                    // Old banner views are cleared first so the new one is not added beside them;
                    // a failure here is ignored so the reload still happens.
                    bannerContainer.removeAllViews();
                } catch (Throwable e) {
                }
                AdSdkHelper.showBanner(activity, bannerContainer, new BannerRefreshCallback(AdManager.this), "");
            }
            int interval = AdSdkHelper.getRefreshInterval();
            Log.e(KeyedStringDecoder.decode("J2o1JFAbRy5ZUR5jGxdRAEA=", "g*ud4r4^50"), KeyedStringDecoder.decode("AE8BJlUcWjtHfAhFBTBdH1Fk", "g*ud4r4^50") + interval);
            // A negative interval stops rescheduling and ends the loop; if Math.random returns
            // 0.6, a 3000 ms interval becomes 1200 + 5000 = 6200 ms.
            if (interval >= 0) {
                // Intervals under 5 s are replaced by a random 5–7 s delay
                if (interval < 5000) interval = (int) (Math.random() * 2000) + 5000;
                handler.postDelayed(this, interval);
            }
        }
    };

    /**
     * SplashAdCallback shows the splash once loading reports status 3.
     */
    Runnable splashTask = new Runnable() {
        @Override
        public final void run() {
            AdSdkHelper.loadSplash(activity, new SplashAdCallback(AdManager.this), "");
        }
    };
}
