package com.vivo.ad.exoplayer2.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.exoplayer2.SimpleExoPlayer;

/** Stand-in for the player engine's video view: a plain view; it draws no video. */
public final class SimpleExoPlayerView extends FrameLayout {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    /**
     * Empty here; ExoPlayer's view shows the player's video.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setResizeMode(int resizeMode) {
    }

    public void setUseController(boolean useController) {
    }
}
