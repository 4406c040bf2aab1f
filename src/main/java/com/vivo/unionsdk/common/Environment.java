/*
 * Holds the application context process-wide. init keeps getApplicationContext rather than the
 * caller's context, and getContext returns null until init runs.
 */
package com.vivo.unionsdk.common;

import android.content.Context;

public class Environment {
    private static Context context;

    public static void init(Context context) {
        Environment.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
