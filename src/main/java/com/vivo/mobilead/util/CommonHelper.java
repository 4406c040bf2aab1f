/*
 * Two checks made before acting on an app or a view: whether a package is installed, and whether a
 * view can be seen right now.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

public class CommonHelper {
    public static boolean isAppInstalled(Context context, String packageName) {
        // Empty or null names are answered false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the view is on a lit screen and some of it can be seen. */
    public static boolean isViewVisible(Context context, View view) {
        // isShown fails if the view or any ancestor is not visible. getGlobalVisibleRect fails
        // when the view is clipped away entirely.
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) return false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When there is no power service, the screen is taken to be on.
        return pm == null || pm.isInteractive();
    }
}
