package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's codec selector. */
public interface MediaCodecSelector {
    /** The decoder that passes encoded audio through, or null. */
    MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException;

    /** The decoder for the mime type, or null. */
    MediaCodecInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder)
            throws MediaCodecUtil.DecoderQueryException;
}
