package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's framework media crypto (a type argument only). */
public final class FrameworkMediaCrypto {
}
