package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's media clock: a renderer that tells the playback position. */
public interface MediaClock {
    long getPositionUs();

    PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();
}
