package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;

class RechargeResultTask implements Runnable {
    final PayCallback payCallback;
    final boolean success;
    final String errorMsg;

    RechargeResultTask(PayCallback payCallback, boolean success, String errorMsg) {
        this.payCallback = payCallback;
        this.success = success;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (this.success) {
            CallbackDispatcher.getInstance().onPaySuccess(null, false);
        } else if (StringDecoder.decode("").equals(this.errorMsg)) {
            CallbackDispatcher.getInstance().onPayFailed(null, false, false);
        } else {
            CallbackDispatcher.getInstance().onPayError(null, this.errorMsg, false);
        }
    }
}
