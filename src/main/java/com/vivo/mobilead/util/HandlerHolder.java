/*
 * Gives the whole SDK one shared main-looper Handler through an eagerly created singleton. Because
 * it names the main looper explicitly, it can first be touched from any thread.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** One main-thread handler shared by the ad views. */
public class HandlerHolder {
    private static final HandlerHolder INSTANCE = new HandlerHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
