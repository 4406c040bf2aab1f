/*
 * Returns the device IMEI from DeviceInfo.getImei, or a decoded fallback string when that call
 * throws.
 */
package com.vivo.jsbridge.device;

import android.content.Context;

import com.game.MadDemolition.StringDecoder;
import com.vivo.sdk.DeviceInfo;

public class SystemInfoUtils {

    public static String getSystemInfo(Context context) {
        try {
            return DeviceInfo.getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }
}
