/*
 * Routes log calls to LogPrinter, prefixing every tag with one shared static prefix and gating
 * each level on its own static switch.
 */
package com.vivo.sdk;

import android.text.TextUtils;

import com.game.MadDemolition.LogPrinter;
import com.game.MadDemolition.StringDecoder;

/**
 * 日志类
 */
public class Logger {
    static String logTag = StringDecoder.decode("K2M3SQ==");
    /**
     * The debug switch is read once at class load, from a device property with a fallback default,
     * and is enabled only when the value matches.
     */
    static boolean verboseEnabled = true,
        debugEnabled = DeviceInfo.getPropOrDefault(StringDecoder.decode("F08HF10BQHBGSRQEGQtTXFcqR1w="), StringDecoder.decode("CUU=")).equals(StringDecoder.decode("Hk8G")),
        infoEnabled = true, warnEnabled = true, errorEnabled = true;

    public static void setTag(String tag) {
        // A null or empty tag is ignored, so the earlier prefix stays.
        if(!TextUtils.isEmpty(tag)) { logTag = tag; }
    }

    /**
     * 调试类信息日志
     */
    public static void logDebug(String tag, String msg) {
        // The prefix and tag are joined directly, so prefix "P" and tag "Net" give "PNet".
        if(debugEnabled) LogPrinter.debug(logTag + tag, msg);
    }

    /**
     * 信息日志
     */
    public static void logInfo(String tag, String msg) {
        if(infoEnabled) LogPrinter.info(logTag + tag, msg);
    }
}
