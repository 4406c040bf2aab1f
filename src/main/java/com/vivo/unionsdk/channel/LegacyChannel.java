/*
 * connect reports state 0 synchronously, so the listener runs before connect returns. After
 * release, nothing is reported.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

/** The channel for a missing or older service: it works in the game's own process, so it is connected at once. */
class LegacyChannel extends BaseChannel {
    LegacyChannel(Context context, String token, int mode, StateListener listener) {
        super(context, token, mode, listener);
    }

    @Override
    public void connect() {
        if (listener != null) {
            listener.onStateChange(0);
        }
    }
}
