package com.vivo.unionsdk;

import android.util.Log;

public class Logger {
    public enum Channel {
        AIDL
    }

    public static boolean isDebug;
    private static Channel channel;

    public static void setChannel(Channel channel) {
        Logger.channel = channel;
    }

    private static String tag(String tag) {
        return channel == null ? tag : channel + "/" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }
}
