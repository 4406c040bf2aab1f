/*
 * Forwards debug and info messages to Android's Log under the tag the caller passes.
 */
package com.game.MadDemolition;

import android.util.Log;

public final class LogPrinter {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
