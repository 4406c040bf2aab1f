package com.vivo.ad.exoplayer2.trackselection;

/** Stand-in for the player engine's track selector (the media here has one track). */
public final class DefaultTrackSelector {
    /**
     * Factory ignored here, unlike ExoPlayer's.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
