/*
 * Counts started activities to see the app leave and come back: the count reaching 0 marks a trip
 * to the background, the next first start marks a return, and the resume after it calls the
 * listener once. The first launch never counts as a return.
 */
package com.vivo.mobilead.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the app's activities and tells its listener when the app comes back to the foreground. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground(Activity activity);
    }

    private ForegroundListener listener;
    /**
     * Activities between onStart and onStop; the guard in onActivityStopped keeps it from going
     * negative when a stop arrives whose start came before registration.
     */
    private int started;
    /**
     * Stays true once set, so every later return calls the listener.
     */
    private boolean wentBackground;
    private boolean returning;

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && wentBackground) {
            returning = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (returning) {
            returning = false;
            if (listener != null) listener.onForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            wentBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
