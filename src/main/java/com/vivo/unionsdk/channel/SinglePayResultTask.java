package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;
import com.vivo.unionsdk.open.OrderResultInfo;

class SinglePayResultTask implements Runnable {
    final SinglePayCallback singlePayCallback;
    final String transNo;
    final boolean success;
    final String errorMsg;

    SinglePayResultTask(SinglePayCallback singlePayCallback, String transNo, boolean success, String errorMsg) {
        this.singlePayCallback = singlePayCallback;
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
