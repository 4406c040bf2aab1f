package com.vivo.ad.exoplayer2.trackselection;

/** Stand-in for the player engine's track selections (passed to listeners only). */
public final class TrackSelectionArray {
}
