/*
 * Stand-in for the outside network library's receiver registration:
 * registers a receiver for connectivity changes with the given context.
 */
package com.tencent.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class NetReceiver extends BroadcastReceiver {
    public static void register(Context context, boolean enable) {
        if (enable) {
            context.getApplicationContext().registerReceiver(new NetReceiver(),
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetReceiver", "network changed");
    }
}
