/*
 * Handles a back press. The first press shows a short toast and records its time in the shared
 * AdManager. A press within 2000 ms of that recorded time opens the union SDK's exit dialog, whose
 * confirm finishes the activity and whose cancel does nothing.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

final class ExitPromptTask implements Runnable {
    final AdManager adManager;
    final Activity activity;

    ExitPromptTask(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        boolean secondPress;
        // A second press within 2 s opens the exit dialog; otherwise the press time is recorded
        if (now - adManager.lastExitPromptTime > 2000) {
            // Only a first press updates the time. Presses at 0, 1000 and 1500 ms all compare
            // against 0, so the third also opens the dialog.
            adManager.lastExitPromptTime = System.currentTimeMillis();
            secondPress = false;
        } else {
            secondPress = true;
        }
        if (secondPress) {
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public final void onExitCancel() {
                }

                @Override
                public final void onExitConfirm() {
                    activity.finish();
                }
            });
        } else {
            Toast.makeText(activity, KeyedStringDecoder.decode("gqz4grj70Oa11suLnOS0l7Pk0pjsz8/r", "g*ud4r4^50"), Toast.LENGTH_SHORT).show();
        }
    }
}
