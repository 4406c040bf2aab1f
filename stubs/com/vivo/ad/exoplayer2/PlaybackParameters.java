package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's playback speed settings (passed through only). */
public final class PlaybackParameters {
}
