package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final AidlChannel serviceClient;

    SinglePayCallback(AidlChannel serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void payResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + p_info + StringDecoder.decode("") + errorMsg);
        this.serviceClient.handler.post(new SinglePayResultTask(this, p_info, result, errorMsg));
    }
}
