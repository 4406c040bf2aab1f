package com.vivo.ad.exoplayer2.trackselection;

import com.vivo.ad.exoplayer2.upstream.DefaultBandwidthMeter;

/** Stand-in for the player engine's adaptive track selection (the media here has one track). */
public final class AdaptiveTrackSelection {
    public static final class Factory {
        /**
         * Meter ignored here, unlike ExoPlayer's.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
