/*
 * Runs once after AidlChannel.connect's delay: it tries a single bind, logs the SDK version and
 * the result, and falls back to the owner's bindWithRetry if that bind failed and retries remain.
 */
package com.vivo.unionsdk.channel;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.Logger;

class RebindTask implements Runnable {
    final AidlChannel owner;

    RebindTask(AidlChannel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean bindSuccess = owner.bindRemoteService();
        Logger.i(StringDecoder.decode(""),
                StringDecoder.decode("") + owner.sdkVersion + StringDecoder.decode("") + bindSuccess);
        // retryCount is 0 after any finished cycle, so a failure here normally leads to the full
        // three-attempt loop.
        if (!bindSuccess && owner.retryCount < 3) {
            owner.bindWithRetry();
        }
    }
}
