/*
 * Report sink that only writes to the log: report writes the params, mode and package, and
 * reportOrder writes an event with its transaction number and status.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.Logger;

import java.util.Map;

/** Writes the SDK's state and order reports to its log. */
public class Reporter {
    private static final String TAG = "Reporter";

    public static void report(Map params, Context context, int mode, String packageName, Object extra) {
        Logger.i(TAG, "report " + params + " mode " + mode + " package " + packageName);
    }

    public static void reportOrder(Context context, String event, String transNo) {
        // With no status, the log line reads "status null".
        reportOrder(context, event, transNo, null);
    }

    public static void reportOrder(Context context, String event, String transNo, String status) {
        Logger.i(TAG, "order " + event + " transNo " + transNo + " status " + status);
    }
}
