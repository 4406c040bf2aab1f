package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;

class ReloginTask implements Runnable {
    final ClientStub serviceCallback;

    ReloginTask(ClientStub serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void run() {
        CallbackDispatcher.getInstance().onRemoteEvent(StringDecoder.decode("Vw=="));
    }
}
