/*
 * Implemented by whatever listens to a VideoViewBase; onVideoError carries the player's two codes
 * and a message.
 */
package com.vivo.ad.rewardvideo;

/** Hears what a video view's playback does. */
public interface VideoPlayCallback {
    void onVideoStart();

    void onVideoPlay();

    void onVideoReady();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String message);
}
