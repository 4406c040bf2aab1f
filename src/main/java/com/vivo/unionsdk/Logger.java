/*
 * Thin wrapper over android.util.Log that prefixes each message with the current channel in
 * brackets once setChannel has been called, for example "[AIDL] pay success". Until then, messages
 * pass through unchanged.
 */
package com.vivo.unionsdk;

import android.util.Log;

public class Logger {
    public enum Channel {
        AIDL
    }

    public static boolean isDebug;
    /**
     * Static and shared by every caller; setting it back to null removes the prefix.
     */
    private static Channel channel;

    public static void setChannel(Channel channel) {
        Logger.channel = channel;
    }

    private static String msg(String msg) {
        return channel == null ? msg : "[" + channel + "] " + msg;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg(msg), tr);
    }
}
