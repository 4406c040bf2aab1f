/*
 * Base for connection strategies. It holds the context, token, mode and listener that subclasses
 * use, and subclasses report through listener.onStateChange. After release the listener is null,
 * so every report must first check it, as LegacyChannel does.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

/** A way of reaching the payment service; it tells its listener each state it reaches (0: connected). */
public abstract class BaseChannel {
    public interface StateListener {
        void onStateChange(int state);
    }

    Context context;
    String token;
    int mode;
    StateListener listener;

    BaseChannel(Context context, String token, int mode, StateListener listener) {
        this.context = context;
        this.token = token;
        this.mode = mode;
        this.listener = listener;
    }

    public abstract void connect();

    /** Stops telling the listener about this channel. */
    public void release() {
        listener = null;
    }
}
