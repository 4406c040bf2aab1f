/*
 * Writes formatted messages to the Android log under one fixed tag. One global switch controls all
 * output, and a separate switch, off by default, controls debug level.
 */
package com.game.MadDemolition;

import android.util.Log;

public final class Logger {
    /// 是否输出日志的开关
    private static volatile boolean logEnabled = true;
    /// 是否输出调试日志的开关
    private static volatile boolean debugEnabled = false;


    /**
     * Arguments are formatted only when some are given, so a message with a literal percent sign
     * and no args is printed as is. With a throwable, a null message is replaced by its message,
     * and the stack trace is added through a format string.
     */
    private static void log(int logType, Throwable tr, String format, Object... args) {
        if (!logEnabled)
            return;

        String msg = args.length > 0 ? String.format(format, args) : format;
        if (tr != null) {
            if (msg == null) {
                msg = tr.getMessage();
            }
            String stackTrace = Log.getStackTraceString(tr);
            msg = String.format(StringDecoder.decode(""), msg, stackTrace);
        }

        Log.println(logType, LogTag.TAG, msg);
    }

    public static void debug(String format, Object... args) {
        if (!debugEnabled)
            return;

        log(Log.DEBUG, null, format, args);
    }

    public static void info(String format, Object... args) {

        log(Log.INFO, null, format, args);
    }

    public static void warn(String format, Object... args) {

        log(Log.WARN, null, format, args);
    }

    public static void error(String format, Object... args) {


        log(Log.ERROR, null, format, args);
    }

    public static void printThrowable(Throwable tr) {
        // Passes a null format and no args, so the message comes from the throwable itself.
        log(Log.ERROR, tr, null);
    }

    /**
     * Only debug output can be switched here; logEnabled has no setter in this class.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

}
