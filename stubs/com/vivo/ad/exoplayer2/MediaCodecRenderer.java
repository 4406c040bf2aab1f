/*
 * Tracks only the last input format, so readiness follows onInputFormatChanged and onDisabled
 * alone.
 */
package com.vivo.ad.exoplayer2;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Stand-in for the player engine's codec renderer base. It runs no codec loop: the engine's calls into a
 * renderer are its methods, and the hooks a renderer overrides are plain.
 */
public abstract class MediaCodecRenderer {
    /** What the renderer did with the output buffers. */
    protected final Counters decoderCounters = new Counters();
    private final Config config = new Config();
    private int index;
    private Format format;

    /**
     * Every constructor argument is ignored, while the engine's renderer keeps the selector and
     * DRM manager for codec setup.
     */
    protected MediaCodecRenderer(int trackType, MediaCodecSelector mediaCodecSelector,
                                 DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                 boolean playClearSamplesWithoutKeys) {
    }

    /** How well the renderer supports the format. */
    protected abstract int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format)
            throws MediaCodecUtil.DecoderQueryException;

    /** The decoder for the format. */
    protected MediaCodecInfo getDecoderInfo(MediaCodecSelector mediaCodecSelector, Format format,
                                            boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        return mediaCodecSelector.getDecoderInfo(format.sampleMimeType, requiresSecureDecoder);
    }

    /** Configures the codec. */
    protected abstract void configureCodec(MediaCodecInfo codecInfo, MediaCodec codec, Format format,
                                           MediaCrypto crypto) throws MediaCodecUtil.DecoderQueryException;

    /** The codec was set up. */
    protected void onCodecInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /** The codec's output format changed. */
    protected void onOutputFormatChanged(MediaCodec codec, MediaFormat outputFormat) throws ExoPlaybackException {
    }

    /** Handles one output buffer; true when it was used up. */
    protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer,
                                 int bufferIndex, int bufferFlags, long bufferPresentationTimeUs,
                                 boolean shouldSkip) throws ExoPlaybackException;

    /** The renderer was enabled. */
    protected void onEnabled(boolean joining) {
    }

    /** The playback position was reset. */
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    /** A new input format was read. */
    protected void onInputFormatChanged(Format format) throws ExoPlaybackException {
        this.format = format;
    }

    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }

    /** Started. */
    protected void onStarted() {
    }

    /** Stopped. */
    protected void onStopped() {
    }

    /** Disabled. */
    protected void onDisabled() {
        format = null;
    }

    /** Ready once it has a format. */
    public boolean isReady() {
        return format != null;
    }

    /** Never ended: no codec runs to its end. */
    public boolean isEnded() {
        return false;
    }

    /** Renders what is left at the end of the stream. */
    protected void renderToEndOfStream() throws ExoPlaybackException {
    }

    public MediaClock getMediaClock() {
        return null;
    }

    protected final Config getConfiguration() {
        return config;
    }

    /** The renderer's index in the player. */
    protected final int getIndex() {
        // Always 0 here because nothing sets the index, while the engine assigns each renderer its
        // index.
        return index;
    }

    /** Output buffer counts. */
    public static final class Counters {
        /** Rendered. */
        public int renderedOutputBufferCount;
        /** Skipped. */
        public int skippedOutputBufferCount;

        public synchronized void ensureUpdated() {
        }
    }

    /** The renderer's configuration. */
    public static final class Config {
        /** The tunneling audio session, 0 when not tunneling. */
        public int tunnelingAudioSessionId;
    }
}
