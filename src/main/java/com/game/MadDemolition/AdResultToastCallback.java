/*
 * Wraps another AdCallback: for statuses 3, 7 and 9 it shows a short toast on the activity's UI
 * thread. It then forwards every status to the wrapped callback if one was given.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.widget.Toast;

final class AdResultToastCallback implements AdCallback {
    final AdManager adManager;
    final Activity activity;
    final AdCallback callback;

    AdResultToastCallback(AdManager adManager, Activity activity, AdCallback callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onAdStatus(int status) {
        if (3 == status || 7 == status || 9 == status) {
            // The toast is posted through runOnUiThread, so this callback can be called from any
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, KeyedStringDecoder.decode("gbD3gqPS0eeK1fagCxo=", "g*ud4r4^50"), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A null wrapped callback is allowed; the toast still shows for matching statuses.
        if (null != callback) {
            callback.onAdStatus(status);
        }
    }
}
