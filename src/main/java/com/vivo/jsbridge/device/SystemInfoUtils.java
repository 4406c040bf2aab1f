package com.vivo.jsbridge.device;

import android.content.Context;

import com.game.MadDemolition.StringDecoder;
import com.vivo.sdk.DeviceInfo2;

public class SystemInfoUtils {

    public static String getSystemInfo(Context context) {
        try {
            return DeviceInfo2.getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }
}
