/*
 * Minimal audio format holder: createAudioSampleFormat keeps the mime type, bitrate, max input
 * size, channel count, sample rate and language. getFrameworkMediaFormatV16 turns these into the
 * MediaFormat a codec is configured with, leaving out values at -1 and a null language.
 */
package com.vivo.ad.exoplayer2;

import android.media.MediaFormat;

import java.util.List;

/** The format of an audio track: its sample mime type and the values a decoder is configured with. */
public final class Format {
    /** Unset values. */
    private static final int NO_VALUE = -1;

    /** The sample mime type. */
    public final String sampleMimeType;
    /** The channel count. */
    public final int channelCount;
    /** The sample rate in Hz. */
    public final int sampleRate;
    /** The PCM encoding of raw audio. */
    public final int pcmEncoding;
    /**
     * These three stay private and are read only when the MediaFormat is built.
     */
    private final int bitrate;
    private final int maxInputSize;
    private final String language;

    private Format(String sampleMimeType, int bitrate, int maxInputSize, int channelCount, int sampleRate,
                   int pcmEncoding, String language) {
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.language = language;
    }

    /** An audio sample format. */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                 int maxInputSize, int channelCount, int sampleRate,
                                                 List<byte[]> initializationData, DrmInitData drmInitData,
                                                 int selectionFlags, String language) {
        // This factory always sets pcmEncoding to NO_VALUE (-1).
        return new Format(sampleMimeType, bitrate, maxInputSize, channelCount, sampleRate, NO_VALUE, language);
    }

    /** The framework format a codec is configured with. */
    public MediaFormat getFrameworkMediaFormatV16() {
        // Mime type, sample rate and channel count are always set; the optional keys below are
        // added only when present.
        MediaFormat format = MediaFormat.createAudioFormat(sampleMimeType, sampleRate, channelCount);
        // Example: bitrate 128000 is written as KEY_BIT_RATE, while bitrate -1 leaves the key out.
        if (bitrate != NO_VALUE) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        }
        if (maxInputSize != NO_VALUE) {
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }
        if (language != null) {
            format.setString(MediaFormat.KEY_LANGUAGE, language);
        }
        return format;
    }
}
