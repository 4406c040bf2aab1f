/*
 * Renders audio by passing MediaCodec output buffers into an AudioSink, and uses the sink's
 * playback position as the media clock. getDecoderInfo decides passthrough: it is set when the
 * sink accepts the MIME type and a passthrough decoder exists. configureCodec then keeps a
 * MediaFormat copy, and onOutputFormatChanged configures the sink from that copy instead of the
 * codec's output format. onInputFormatChanged stores the PCM encoding and channel count that those
 * later steps read. Sink events come back through the inner listener, which forwards them and
 * marks position jumps for getPositionUs.
 */
package com.vivo.ad.exoplayer2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;

import com.game.MadDemolition.StringDecoder;

import java.nio.ByteBuffer;

@TargetApi(16)
public class MediaCodecAudioRenderer extends MediaCodecRenderer implements MediaClock {
    private final AudioSink audioSink;
    /**
     * Set in configureCodec from the codec name and the device; read in onOutputFormatChanged.
     */
    private boolean codecNeedsDiscardChannels;
    private final AudioRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * Non-null only while a passthrough codec is configured; onOutputFormatChanged uses null to
     * tell the two modes apart.
     */
    private MediaFormat passthroughMediaFormat;
    private boolean passthrough;
    private int channelCount;
    private int pcmEncoding;
    /**
     * When true, the next position read may move backwards; otherwise getPositionUs never lets the
     * position go down.
     */
    private boolean allowPositionDiscontinuity;
    private long currentPositionUs;

    /**
     * Track type 1 goes to the base renderer, and the sink reports back through an
     * AudioSinkListener bound to this instance.
     */
    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, AudioRendererEventListener eventListener, AudioCapabilities audioCapabilities, AudioProcessor... audioProcessors) {
        super(1, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
        this.audioSink = new AudioSink(audioCapabilities, audioProcessors, new MediaCodecAudioRenderer.AudioSinkListener());
        this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(eventHandler, eventListener);
    }

    /**
     * Returns 0 for non-audio and 1 when no decoder is found. Otherwise it returns level 3 or 2,
     * ORed with 4 and, on API 21+, with 16. Example: on API 21, a decoder that rejects the sample
     * rate gives 2 | 4 | 16 = 22.
     */
    @Override
    protected int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
        String mimeType = format.sampleMimeType;
        if (!MimeTypes.isAudio(mimeType)) {
            return 0;
        } else {
            int tunnelingSupport = Util.SDK_INT >= 21 ? 16 : 0;
            boolean supportsPassthrough = this.supportsPassthrough(mimeType);
            // The passthrough path reports full support without checking the sample rate or
            // channel count.
            if (supportsPassthrough && mediaCodecSelector.getPassthroughDecoderInfo() != null) {
                return 3 | 4 | tunnelingSupport;
            } else {
                MediaCodecInfo decoderInfo = mediaCodecSelector.getDecoderInfo(mimeType, false);
                if (decoderInfo == null) {
                    return 1;
                } else {
                    boolean decoderCapable = true;
                    if (Util.SDK_INT >= 21) {
                        // A value of -1 means unknown and skips that check. The channel count is
                        // only tested if the sample rate passed.
                        if (format.sampleRate != -1 && !decoderInfo.isAudioSampleRateSupportedV21(format.sampleRate)) {
                            decoderCapable = false;
                        } else if (format.channelCount != -1 && !decoderInfo.isAudioChannelCountSupportedV21(format.channelCount)) {
                            decoderCapable = false;
                        }
                    }

                    byte formatSupport;
                    if (decoderCapable) {
                        formatSupport = 3;
                    } else {
                        formatSupport = 2;
                    }

                    return formatSupport | 4 | tunnelingSupport;
                }
            }
        }
    }

    @Override
    public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        return this.audioSink.setPlaybackParameters(playbackParameters);
    }

    /**
     * Sets passthrough as a side effect that configureCodec and processOutputBuffer later rely on,
     * so this must run before the codec is configured.
     */
    @Override
    protected MediaCodecInfo getDecoderInfo(MediaCodecSelector mediaCodecSelector, Format format, boolean drmIsConnected) throws MediaCodecUtil.DecoderQueryException {
        if (this.supportsPassthrough(format.sampleMimeType)) {
            MediaCodecInfo passthroughDecoderInfo = mediaCodecSelector.getPassthroughDecoderInfo();
            if (passthroughDecoderInfo != null) {
                this.passthrough = true;
                return passthroughDecoderInfo;
            }
        }

        this.passthrough = false;
        return super.getDecoderInfo(mediaCodecSelector, format, drmIsConnected);
    }

    protected void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    protected boolean supportsPassthrough(String mimeType) {
        return this.audioSink.isPassthroughSupported(mimeType);
    }

    protected void onAudioSessionIdChanged(int audioSessionId) {
    }

    protected void onAudioTrackDiscontinuity() {
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        super.onPositionReset(positionUs, joining);
        this.audioSink.reset();
        this.currentPositionUs = positionUs;
        this.allowPositionDiscontinuity = true;
    }

    @Override
    protected void onOutputFormatChanged(MediaCodec codec, MediaFormat format) throws ExoPlaybackException {
        // In passthrough mode the MIME type, channel count and sample rate come from the copy kept
        // in configureCodec. Otherwise they come from the codec's reported output format.
        boolean passthrough =  this.passthroughMediaFormat != null;
        String mimeType = passthrough ? this.passthroughMediaFormat.getString(StringDecoder.decode("")) : StringDecoder.decode("");
        MediaFormat format1 = passthrough ? this.passthroughMediaFormat : format;
        int channelCount = format1.getInteger(StringDecoder.decode(""));
        int sampleRate = format1.getInteger(StringDecoder.decode(""));
        int[] channelMap = null;
        // A map is built only when the workaround flag is set, the codec reports 6 channels and
        // the input had fewer. It keeps the first N channels. Example: input 2, codec output 6
        // gives the map {0, 1}.
        if (this.codecNeedsDiscardChannels && channelCount == 6 && this.channelCount < 6) {
            channelMap = new int[this.channelCount];

            for(int i = 0; i < channelMap.length; ++i) {
                channelMap[i] = i;
            }
        }

        try {
            this.audioSink.configure(mimeType, channelCount, sampleRate, this.pcmEncoding, 0, channelMap);
        } catch (AudioSink.ConfigurationException e) {
            throw ExoPlaybackException.createForRenderer(e, this.getIndex());
        }
    }

    /**
     * The codec name is checked before configuring because onOutputFormatChanged reads the
     * resulting flag.
     */
    @Override
    protected void configureCodec(MediaCodecInfo codecInfo, MediaCodec codec, Format format, MediaCrypto crypto) {
        this.codecNeedsDiscardChannels = codecNeedsDiscardChannelsWorkaround(codecInfo.name);
        if (this.passthrough) {
            // The codec is configured with one string value overridden; afterwards that same key
            // is set to the track's sampleMimeType. The kept copy therefore carries the track's
            // own type, not what the codec saw.
            this.passthroughMediaFormat = format.getFrameworkMediaFormatV16();
            this.passthroughMediaFormat.setString(StringDecoder.decode(""), StringDecoder.decode(""));
            codec.configure(this.passthroughMediaFormat, null, crypto, 0);
            this.passthroughMediaFormat.setString(StringDecoder.decode(""), format.sampleMimeType);
        } else {
            codec.configure(format.getFrameworkMediaFormatV16(), null, crypto, 0);
            this.passthroughMediaFormat = null;
        }

    }

    @Override
    protected void onCodecInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.eventDispatcher.decoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    protected void onEnabled(boolean enabled) {
        super.onEnabled(enabled);
        this.eventDispatcher.enabled(this.decoderCounters);
        int tunnelingAudioSessionId = this.getConfiguration().tunnelingAudioSessionId;
        // A nonzero session id from the renderer configuration turns tunneling on; 0 turns it off.
        if (tunnelingAudioSessionId != 0) {
            this.audioSink.enableTunnelingV21(tunnelingAudioSessionId);
        } else {
            this.audioSink.disableTunneling();
        }

    }

    /**
     * Returns true once the buffer is released and false when the sink could not take it all. The
     * caller then offers the same buffer again later.
     */
    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer, int bufferIndex, int bufferFlags, long bufferPresentationTimeUs, boolean shouldSkip) throws ExoPlaybackException {
        // Flag 2 is MediaCodec.BUFFER_FLAG_CODEC_CONFIG. In passthrough mode such buffers are
        // dropped and not sent to the sink.
        if (this.passthrough && (bufferFlags & 2) != 0) {
            codec.releaseOutputBuffer(bufferIndex, false);
            return true;
        } else if (shouldSkip) {
            codec.releaseOutputBuffer(bufferIndex, false);
            ++this.decoderCounters.skippedOutputBufferCount;
            // Skipping leaves a gap in the audio, so the sink is told to expect a timestamp jump.
            this.audioSink.handleDiscontinuity();
            return true;
        } else  {
            try {
                // The codec buffer is released only after the sink has consumed all of it. A
                // partial write keeps the buffer for a retry.
                if (this.audioSink.handleBuffer(buffer, bufferPresentationTimeUs)) {
                    codec.releaseOutputBuffer(bufferIndex, false);
                    ++this.decoderCounters.renderedOutputBufferCount;
                    return true;
                }
            } catch (AudioSink.InitializationException e) {
                throw ExoPlaybackException.createForRenderer(e, this.getIndex());
            } catch (AudioSink.WriteException e) {
                throw ExoPlaybackException.createForRenderer(e, this.getIndex());
            }

            return false;
        }
    }

    @Override
    protected void onInputFormatChanged(Format format) throws ExoPlaybackException {
        super.onInputFormatChanged(format);
        this.eventDispatcher.inputFormatChanged(format);
        // Uses the format's own PCM encoding only when the MIME type equals the decoded string;
        // every other type gets 2.
        this.pcmEncoding = StringDecoder.decode("").equals(format.sampleMimeType) ? format.pcmEncoding : 2;
        // Kept for the discard-channel map built in onOutputFormatChanged.
        this.channelCount = format.channelCount;
    }

    @Override
    public MediaClock getMediaClock() {
        return this;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Message 2 carries a Float volume and message 3 an Integer session id; any other type
        // goes to the base class.
        switch(messageType) {
        case 2:
            float volume = (Float) message;
            this.audioSink.setVolume(volume);
            break;
        case 3:
            int audioSessionId = (Integer) message;
            this.audioSink.setAudioSessionId(audioSessionId);
            break;
        default:
            super.handleMessage(messageType, message);
        }

    }

    @Override
    protected void onStarted() {
        super.onStarted();
        this.audioSink.play();
    }

    @Override
    protected void onStopped() {
        this.audioSink.pause();
        super.onStopped();
    }

    @Override
    protected void onDisabled() {
        // The nested finally blocks make sure the base disable and the disabled event run even if
        // releasing the sink throws.
        try {
            this.audioSink.release();
        } finally {
            try {
                super.onDisabled();
            } finally {
                this.decoderCounters.ensureUpdated();
                this.eventDispatcher.disabled(this.decoderCounters);
            }

        }

    }

    @Override
    public boolean isReady() {
        // Stays ready while the sink still holds audio, even when the codec has nothing queued.
        return this.audioSink.hasPendingData() || super.isReady();
    }

    @Override
    public boolean isEnded() {
        // Ends only after the codec stream has ended and the sink has played out everything.
        return super.isEnded() && this.audioSink.isEnded();
    }

    @Override
    public long getPositionUs() {
        // Long.MIN_VALUE means the sink has no position yet, and the last value is kept. Example:
        // stored 1000000 and sink 990000 give 1000000, unless a discontinuity was flagged.
        long newCurrentPositionUs = this.audioSink.getCurrentPositionUs(this.isEnded());
        if (newCurrentPositionUs != Long.MIN_VALUE) {
            this.currentPositionUs = this.allowPositionDiscontinuity ? newCurrentPositionUs : Math.max(this.currentPositionUs, newCurrentPositionUs);
            this.allowPositionDiscontinuity = false;
        }

        return this.currentPositionUs;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return this.audioSink.getPlaybackParameters();
    }

    @Override
    protected void renderToEndOfStream() throws ExoPlaybackException {
        try {
            this.audioSink.playToEndOfStream();
        } catch (AudioSink.WriteException e) {
            throw ExoPlaybackException.createForRenderer(e, this.getIndex());
        }
    }

    /**
     * True only below API 24, for one codec name and one manufacturer, and only on devices that
     * start with one of three prefixes.
     */
    private static boolean codecNeedsDiscardChannelsWorkaround(String codecName) {
        return Util.SDK_INT < 24 && StringDecoder.decode("").equals(codecName) && StringDecoder.decode("").equals(Util.MANUFACTURER) && (Util.DEVICE.startsWith(StringDecoder.decode("")) || Util.DEVICE.startsWith(StringDecoder.decode("")) || Util.DEVICE.startsWith(StringDecoder.decode("")));
    }

    /**
     * A non-static inner class, so it can set the renderer's allowPositionDiscontinuity field and
     * call its hooks.
     */
    final class AudioSinkListener implements AudioSink.Listener {
        private AudioSinkListener() {
        }

        @Override
        public final void onAudioSessionId(int audioSessionId) {
            eventDispatcher.audioSessionId(audioSessionId);
            onAudioSessionIdChanged(audioSessionId);
        }

        @Override
        public final void onPositionDiscontinuity() {
            onAudioTrackDiscontinuity();
            // Lets the next getPositionUs accept a value lower than the last one reported.
            allowPositionDiscontinuity = true;
        }

        @Override
        public final void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            eventDispatcher.audioTrackUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
            onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }
}
