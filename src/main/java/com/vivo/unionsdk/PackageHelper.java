/*
 * Asks the device about other packages. isServiceRunning scans the running services for a
 * component whose names come from StringDecoder. getVersionCode reads a package's version code and
 * maps "not installed" to -1.
 */
package com.vivo.unionsdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.common.Environment;

public class PackageHelper {
    /** Whether the payment service is running. */
    public static boolean isServiceRunning() {
        ComponentName service = new ComponentName(StringDecoder.decode(""), StringDecoder.decode(""));
        // Requires Environment.init to have run; before that, getContext returns null and this
        // line throws.
        ActivityManager am = (ActivityManager) Environment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests the whole list, so the scan is linear in the number of
        // running services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.equals(info.service)) {
                return true;
            }
        }
        return false;
    }

    /** The installed version of a package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
