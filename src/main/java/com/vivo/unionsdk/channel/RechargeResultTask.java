package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;

class RechargeResultTask implements Runnable {
    final PayCallback payCallback;
    final boolean success;
    final String errorMsg;

    RechargeResultTask(PayCallback payCallback, boolean z, String str) {
        this.payCallback = payCallback;
        this.success = z;
        this.errorMsg = str;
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
