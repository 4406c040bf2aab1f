/*
 * Caches the host app's package name, version name and version code in static fields, filling them
 * from the PackageManager when loadPackageInfo runs; SdkBootstrap.init calls it at startup.
 */
package com.vivo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.game.MadDemolition.StringDecoder;

public class AppVersionInfo {
    private static String logTag = StringDecoder.decode("JGYaAw==");
    private static String cacheKey = StringDecoder.decode("JEUYCVsceDdXHg==");
    private static String packageName = "";
    private static String versionName = "";
    /**
     * Stays -1 until a lookup succeeds, so -1 means no package info has been loaded yet.
     */
    private static int versionCode = -1;
    private static boolean initialized = false;

    public static void loadPackageInfo(Context context) {
        Logger.logInfo(logTag, StringDecoder.decode("DkQcEGIXRi1cXwljGwJb"));
        PackageManager pm = context.getPackageManager();
        // Returning here leaves every field at its default, including the empty package name.
        if (pm == null) {
            return;
        }

        try {
            packageName = context.getPackageName();
            // A flags value of 0 asks for the basic PackageInfo with no extra sections.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if(info != null) {
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package name is already stored by now, but the version fields keep their earlier
            // values.
            e.printStackTrace();
        }
    }
}
