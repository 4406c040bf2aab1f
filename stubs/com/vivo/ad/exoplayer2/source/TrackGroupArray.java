package com.vivo.ad.exoplayer2.source;

/** Stand-in for the player engine's track groups (passed to listeners only). */
public final class TrackGroupArray {
}
