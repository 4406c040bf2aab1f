/*
 * Static manifest checks used by ManifestVerifier. checkPermissions walks
 * RequiredPermissions.PERMISSIONS and throws for any permission the manifest does not declare. On
 * API 23+ it only logs one that is declared but not granted. checkActivity resolves an explicit
 * intent to a class in the app's own package and throws when nothing resolves.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.VADLog;

public class PermissionChecker {
    private static String logTag = StringDecoder.decode("JEIQB18/VTBcVgJZATFAG1gt");

    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String permission : RequiredPermissions.PERMISSIONS) {
            if (hasPermission(permission, context)) {
                // Runtime grants exist only from Android M; below that a declared permission is
                // granted at install, so the declaration alone matters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A declared but denied permission is logged, not thrown.
                    if (PackageManager.PERMISSION_DENIED == pm.checkPermission(permission, packageName)) {
                        VADLog.i(logTag, StringDecoder.decode("gZjUgqj70tC91vqp") + permission);
                    }
                }
            } else {
                VADLog.i(logTag, StringDecoder.decode("JkQRFlsbUBNUXg5MEBdAlKj00JPXzO3q0cuLu6S6NG4+g7360sKZ1eid"));
                throw new IllegalStateException(StringDecoder.decode("F08HCV0BRzdaXl0=") + permission + StringDecoder.decode("gbbfgajadTBRQghDESlVHF04UEMTzs3J0sGcu7O8"));
            }
        }

    }

    public static boolean checkActivity(Context context, String className) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        // Explicit component in the app's own package; flags 0 apply no extra filtering.
        intent.setClassName(context.getPackageName(), className);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.i(logTag, className + StringDecoder.decode("gbbfgajadTBRQghDESlVHF04UEMTzs3J0sGcu7O8"));
            throw new IllegalStateException(StringDecoder.decode("BkkBDUIbQCcP") + className + StringDecoder.decode("gbbfgajadTBRQghDESlVHF04UEMTzs3J0sGcu7O8"));
        } else {
            return true;
        }
    }

    /**
     * Checks that the permission is declared in the manifest, not that it is granted. Any failure
     * reading package info gives false, which checkPermissions turns into an exception.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
