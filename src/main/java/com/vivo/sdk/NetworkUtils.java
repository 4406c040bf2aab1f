/*
 * Maps the active network to a code: 0 for none, 1 for mobile, 2 for Wi-Fi or any other connected
 * type. The two boolean helpers compare that code, so each call queries the system again.
 */
package com.vivo.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.MadDemolition.StringDecoder;

/**
 * 网络状态工具类
 */
public class NetworkUtils {
    /**
     * 获取当前网络状态
     * @return 0-无网络 1-移动网络 2-WIFI或其他网络
     */
    public static int getNetworkType(Context context) {
        // The service name is decoded at run time and the result is cast to ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("BEUbClERQDdDWRNT"));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            NetworkInfo.State state = ni.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                int type = ni.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }

                // Any other connected type, such as Ethernet, is reported as 2, so isWifi is also
                // true for it.
                return 2;
            }
        } else {
            return 0;
        }

        // Reached when a network exists but is not CONNECTED, such as while CONNECTING, so it
        // counts as no network.
        return 0;
    }

    /**
     * getNetworkType 返回 2（WIFI或其他网络）时为 true
     */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 2;
    }

    /**
     * getNetworkType 返回 1（移动网络）时为 true
     */
    public static boolean isMobile(Context context) {
        return getNetworkType(context) == 1;
    }
}
