package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's DRM init data of a track (the project only passes it on). */
public final class DrmInitData {
}
