package com.vivo.ad.exoplayer2.upstream;

/** Stand-in for the player engine's bandwidth meter (no track adapts to it here). */
public final class DefaultBandwidthMeter {
}
