package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's codec selector. */
public interface MediaCodecSelector {
    /** The decoder that passes encoded audio through, or null. */
    MediaCodecInfo a() throws MediaCodecUtil.b;

    /** The decoder for the mime type, or null. */
    MediaCodecInfo a(String mimeType, boolean requiresSecureDecoder) throws MediaCodecUtil.b;
}
