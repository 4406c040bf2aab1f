package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's media clock: a renderer that tells the playback position. */
public interface MediaClock {
    long w();

    PlaybackParameters a(PlaybackParameters playbackParameters);

    PlaybackParameters x();
}
