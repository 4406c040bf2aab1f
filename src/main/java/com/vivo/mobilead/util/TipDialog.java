/*
 * Shows one AlertDialog over the given activity per show call and keeps the latest, so dismiss can
 * close it. The Open button asks the package manager for the app's launch intent and starts it.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/** Tells the user that an app an ad offered is now installed, and offers to open it. */
public class TipDialog {
    private final Activity activity;
    private AlertDialog dialog;

    public TipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String appName) {
        // Showing a dialog on a finishing activity's window can fail, so nothing is shown then.
        if (activity.isFinishing()) return;
        dialog = new AlertDialog.Builder(activity)
                .setMessage(appName + " is installed")
                .setPositiveButton("Open", (d, which) -> {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage gives null when the package has no launcher
                    // activity or is not installed; Open then only closes the dialog.
                    if (intent != null) activity.startActivity(intent);
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Only the dialog from the last show is tracked; earlier ones stay up.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
