package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallback extends IPayAndRechargeCallBack.Stub {
    final AidlChannel serviceClient;

    PayCallback(AidlChannel serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void payResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + p_info + StringDecoder.decode("") + errorMsg);
        this.serviceClient.handler.post(new PayResultTask(this, p_info, result, errorMsg));
    }

    @Override
    public void rechargeResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
        this.serviceClient.handler.post(new RechargeResultTask(this, result, errorMsg));
    }
}
