/*
 * Keeps only the message and cause, with no error type or renderer index.
 */
package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's playback error: a renderer or the media source failed. */
public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException("Renderer " + rendererIndex + " failed: " + cause, cause);
    }

    static ExoPlaybackException createForSource(Exception cause) {
        return new ExoPlaybackException("Source failed: " + cause, cause);
    }
}
