package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's media timeline (passed to listeners only). */
public final class Timeline {
}
