/*
 * Caches the screen size and the Android ID in static fields once initInfo runs, and reports the
 * on-screen corners of views. Until initInfo is called, the getters return 0 and the empty string.
 * The corner methods need no init and read the view's current position on each call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

/** Device values the ad SDK reads once at init, and view positions on screen. */
public class DeviceInfo {
    private static int deviceWidth;
    private static int deviceHeight;
    private static String androidId = "";

    public static void initInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is stored as "", so getAndroidId never returns null.
        androidId = id == null ? "" : id;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }

    public static int getDeviceHeight() {
        return deviceHeight;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getUA() {
        // The system's HTTP user agent, or "" when the property is not set.
        return System.getProperty("http.agent", "");
    }

    /** The view's top-left corner on screen. */
    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        // A new array is filled on every call, so callers may change it.
        view.getLocationOnScreen(location);
        return location;
    }

    /** The view's bottom-right corner on screen. */
    public static int[] getRightBottom(View view) {
        int[] location = getLeftTop(view);
        // For example, a 1080 x 1920 view at (0, 100) gives (1080, 2020).
        location[0] += view.getWidth();
        location[1] += view.getHeight();
        return location;
    }
}
