package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's DRM session manager (the project only passes it on). */
public interface DrmSessionManager<T> {
}
