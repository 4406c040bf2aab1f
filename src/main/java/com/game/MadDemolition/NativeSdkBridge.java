/*
 * Forwards calls to a class loaded by name at run time through ReflectUtil, after
 * loadNativeLibrary has loaded a native library. The class, method and library names come from
 * decoding constant strings. init also registers a NetReceiver. Each call swallows failures, so a
 * missing class or method does nothing. fetchString runs its lookup on a cached thread pool and
 * hands its result to the callback on the main thread.
 */
package com.game.MadDemolition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.net.NetReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NativeSdkBridge {
    /**
     * Decoded once at class load; every reflective call except the one in fetchString targets this
     * class.
     */
    private static final String bridgeClassName = XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode(""));
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool adds a thread for each concurrent fetchString and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** 最近一次调用 fetchString 的时刻 */
    public static long lastCallTime = 0;

    public static void loadNativeLibrary() {
        try {
            // Load errors, including UnsatisfiedLinkError, are caught as Throwable and ignored.
            System.loadLibrary(XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")));
        } catch (Throwable ignored) {
        }
    }

    public static void init(Context context) {
        // This call sits outside the try, so an exception from it reaches the caller; the
        // reflective call below passes a null Bundle.
        NetReceiver.register(context, true);
        try {
            ReflectUtil.invokeStatic(bridgeClassName, XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")), new Class<?>[]{Context.class, Bundle.class}, new Object[]{context, null});
        } catch (Throwable ignored) {
        }
    }

    public static void track(Context context, String eventName) {
        try {
            // Passes a null Handler in the third argument slot.
            ReflectUtil.invokeStatic(bridgeClassName, XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")), new Class<?>[]{Context.class, String.class, Handler.class}, new Object[]{context, eventName, null});
        } catch (Throwable ignored) {
        }
    }

    public static void track(Context context, String eventName, Handler onFinishedHandler) {
        try {
            // The handler is passed as the third argument as given, and may be null.
            ReflectUtil.invokeStatic(bridgeClassName, XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")), new Class<?>[]{Context.class, String.class, Handler.class}, new Object[]{context, eventName, onFinishedHandler});
        } catch (Throwable ignored) {
        }
    }

    /**
     * The result is cast to String, so a null return reaches the callback as null, while any
     * exception delivers an empty string. Both paths post to mainHandler, so the callback runs on
     * the main thread, and a null callback is ignored there.
     */
    public static void fetchString(Context context, String configId, ResultCallback callback) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String result = (String) ReflectUtil.invokeStatic(
                                XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")),
                                XorUtil.decode(StringDecoder.decode(""), StringDecoder.decode("")),
                                new Class<?>[]{Context.class, String.class},
                                new Object[]{context, configId});
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onResult(result);
                            }
                        });
                    } catch (Throwable t) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onResult("");
                            }
                        });
                    }
                }
            });
            // Records when the task was queued, not when it finished; it is not set if execute
            // throws.
            lastCallTime = System.currentTimeMillis();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Receives the fetched string on the main thread.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
