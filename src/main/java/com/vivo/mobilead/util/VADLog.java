/*
 * Forwards the SDK's internal messages to android.util.Log at debug, info, warning and error
 * level, with the same tag and message.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's internal log. */
public class VADLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
