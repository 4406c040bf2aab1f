package com.vivo.ad.exoplayer2.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.exoplayer2.SimpleExoPlayer;

/** Stand-in for the player engine's video view: a plain view that holds its player; it draws no video. */
public final class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private int resizeMode;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
