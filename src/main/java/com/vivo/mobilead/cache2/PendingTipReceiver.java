/*
 * Receives package broadcasts and hands the package name to PendingTipManager's singleton.
 */
package com.vivo.mobilead.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hears that a package was installed and lets PendingTipManager show its tip. */
public class PendingTipReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            // A package intent's data is a package: uri whose scheme-specific part is the package
            // name; intents with no data are ignored.
            PendingTipManager.getInstance().showNextPending(data.getSchemeSpecificPart());
        }
    }
}
