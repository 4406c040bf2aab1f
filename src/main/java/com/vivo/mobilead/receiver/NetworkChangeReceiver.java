package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.MadDemolition.StringDecoder;
import com.vivo.sdk.NetworkUtils;
import com.vivo.mobilead.manager.AdEventManager;
import com.vivo.mobilead.util.VADLog;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if(handled) {
            VADLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        int nwType = NetworkUtils.getNetworkType(context);
        if(nwType != 0){
            VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            handled = true;

            AdEventManager.getInstance().pauseReporting();
            AdEventManager.getInstance().resumeReporting();
        }
    }
}
