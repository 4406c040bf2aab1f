package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's codec queries; only its query failure is used. */
public final class MediaCodecUtil {
    /** A decoder query failed. */
    public static class DecoderQueryException extends Exception {
    }
}
