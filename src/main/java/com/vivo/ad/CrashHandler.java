/*
 * Installs one shared instance as the process-wide default uncaught-exception handler, saves each
 * crash's stack trace under CRASH_KEY, and passes the crash on to the handler it replaced.
 */
package com.vivo.ad;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.storage.PrefsStore;

/** Keeps the last uncaught crash (its stack trace) in PrefsStore, then lets the previous handler act. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_KEY = "crash";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A repeat init returns early; otherwise previous would become this same object and the
        // chained call would call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            // Only the latest crash is kept, because each save overwrites the same key.
            PrefsStore.getInstance().putString(CRASH_KEY, Log.getStackTraceString(e));
        } finally {
            // finally makes sure the previous handler still runs even if saving the trace throws;
            // with no previous handler the crash is not handled further here.
            if (previous != null) previous.uncaughtException(thread, e);
        }
    }
}
