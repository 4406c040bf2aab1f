/*
 * Persists one string, the parameters of the order in progress, under a single key in the private
 * shared preferences file union_order. Each getInstance call makes a new wrapper over the same
 * file. Writes and clears use apply, so read sees them at once while the disk write happens later.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the parameters of the order in progress. */
public class OrderCache {
    private static final String KEY = "order";
    private final SharedPreferences prefs;

    private OrderCache(Context context) {
        prefs = context.getSharedPreferences("union_order", Context.MODE_PRIVATE);
    }

    public static OrderCache getInstance(Context context) {
        return new OrderCache(context);
    }

    public String read() {
        return prefs.getString(KEY, null);
    }

    public void write(String text) {
        prefs.edit().putString(KEY, text).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY).apply();
    }
}
