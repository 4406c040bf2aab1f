package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.SdkLog;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final ServiceClient serviceClient;

    SinglePayCallback(ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void payResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo) {
        SdkLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + p_info + StringDecoder.decode("") + errorMsg);
        this.serviceClient.handler.post(new SinglePayResultTask(this, p_info, result, errorMsg));
    }
}
