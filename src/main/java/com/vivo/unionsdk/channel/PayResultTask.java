package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;
import com.vivo.unionsdk.open.OrderResultInfo;

class PayResultTask implements Runnable {
    final PayCallback payCallback;
    final String transNo;
    final boolean success;
    final String errorMsg;

    PayResultTask(PayCallback payCallback, String transNo, boolean success, String errorMsg) {
        this.payCallback = payCallback;
        this.transNo = transNo;
        this.success = success;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        OrderResultInfo build = new OrderResultInfo.Builder().transNo(this.transNo).build();
        if (this.success) {
            CallbackDispatcher.getInstance().onPaySuccess(build, false);
        } else if (StringDecoder.decode("").equals(this.errorMsg)) {
            CallbackDispatcher.getInstance().onPayFailed(build, false, false);
        } else {
            CallbackDispatcher.getInstance().onPayError(build, this.errorMsg, false);
        }
    }
}
