/*
 * The same forwarding to android.util.Log as VADLog, but only at warning and error level.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's log of what the host app must see (misuse, refused settings). */
public class VOpenLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
