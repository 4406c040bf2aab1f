package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;

class ReinitTask implements Runnable {
    final ClientStub serviceCallback;

    ReinitTask(ClientStub serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void run() {
        CallbackDispatcher.getInstance().onRemoteEvent(StringDecoder.decode("Vw=="));
    }
}
