package com.vivo.unionsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.plugin.aidl.ExecuteService;
import com.vivo.unionsdk.common.Environment;

public class PackageHelper {
    /** Whether the payment service is running. */
    public static boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) Environment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (ExecuteService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The installed version of a package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
