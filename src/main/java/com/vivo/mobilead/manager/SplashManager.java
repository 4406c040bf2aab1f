/*
 * Registered as ActivityTracker's listener, it loads a new splash ad on the returning activity
 * each time the app comes back, once enable has given it a position id. The listener given to each
 * ad only writes log lines.
 */
package com.vivo.mobilead.manager;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.listener.ActivityTracker;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

/** The hot splash: a splash ad shown over the app each time it comes back to the foreground. */
public class SplashManager implements ActivityTracker.ForegroundListener {
    private static final String TAG = "SplashManager";
    private static final SplashManager INSTANCE = new SplashManager();
    /**
     * null until enable runs; while null, onForeground does nothing.
     */
    private String positionId;

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    /** orientation: 1 portrait, 2 landscape. */
    public void enable(String positionId, int orientation) {
        this.positionId = positionId;
    }

    public void register(ActivityTracker tracker) {
        // Replaces any listener the tracker already had, since the tracker holds only one.
        tracker.setListener(this);
    }

    @Override
    public void onForeground(Activity activity) {
        // A finishing activity is skipped, so no ad is loaded onto a closing screen.
        if (positionId == null || activity.isFinishing()) return;
        SplashAdParams params = new SplashAdParams.Builder(positionId).build();
        new VivoSplashAd(activity, new SplashAdListener() {
            @Override
            public void onADPresent() {
                VADLog.d(TAG, "hot splash shown");
            }

            @Override
            public void onADClicked() {
                VADLog.d(TAG, "hot splash clicked");
            }

            @Override
            public void onADDismissed() {
                VADLog.d(TAG, "hot splash dismissed");
            }

            @Override
            public void onNoAD(AdError error) {
                VADLog.d(TAG, "no hot splash: " + error);
            }
        }, params).loadAd();
    }
}
