/*
 * Reads the app label and the icon of this package or of another one through PackageManager. Every
 * method is synchronized on the class, so calls run one at a time. getAppIcon first tries
 * density-specific icon resources from the target package, then falls back to the manager's
 * default icon lookup.
 */
package com.game.MadDemolition;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class AppInfoUtil {
    /**
     * Returns null if the package lookup or the label load throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized Drawable getOwnAppIcon(Context context) {
        Context ctx = null;
        ApplicationInfo ai = null;
        try {
            ctx = context.getApplicationContext();
            ai = ctx.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            ai = null;
        }
        Drawable appIcon = ctx.getPackageManager().getApplicationIcon(ai);
        return appIcon;
    }

    public static synchronized Drawable getAppIcon(String packageName, Context ctx) {
        PackageManager pm = ctx.getPackageManager();

        // The density loop runs only on API 15 and later, where getDrawableForDensity exists.
        if (Build.VERSION.SDK_INT >= 15) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                // A context for the other package is needed to read its resources; the icon id
                // from its ApplicationInfo resolves there.
                Context opCtx = ctx.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                // Try the highest densities first
                int[] densities = new int[]{640, 480, 320, 240, 213};
                int count = densities.length;

                // Returns the first non-null drawable, so a package with a 480 dpi icon but no 640
                // one yields the 480 version.
                for (int index = 0; index < count; ++index) {
                    int density = densities[index];
                    try {
                        Drawable drawable = opCtx.getResources().getDrawableForDensity(info.applicationInfo.icon, density);
                        if (drawable != null) {
                            return drawable;
                        }
                    } catch (Resources.NotFoundException e) {

                    }
                }
            } catch (Exception e) {

            }
        }

        // Reached on lower API levels, when no density matched, or when any step above threw.
        // Returns null only if the package name is not found.
        ApplicationInfo info1;
        try {
            info1 = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return info1.loadIcon(pm);
    }
}
