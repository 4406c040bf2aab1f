package com.vivo.ad.exoplayer2.trackselection;

/** Stand-in for the player engine's track selector (the media here has one track). */
public final class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
