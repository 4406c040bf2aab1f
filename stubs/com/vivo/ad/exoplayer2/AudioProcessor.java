package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's audio processor (the project only passes it on). */
public interface AudioProcessor {
}
