/*
 * Binder stub that posts relogin and reinit calls as ReloginTask and ReinitTask on the channel's
 * handler, so their work runs on that handler's thread, not on the binder thread.
 */
package com.vivo.unionsdk.channel;

import com.vivo.plugin.aidl.IClient;

/** The client the service calls back: its relogin and reinit events go on to the main thread. */
class ClientStub extends IClient.Stub {
    final AidlChannel channel;

    ClientStub(AidlChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onRelogin() {
        channel.handler.post(new ReloginTask(this));
    }

    @Override
    public void onReinit() {
        channel.handler.post(new ReinitTask(this));
    }
}
