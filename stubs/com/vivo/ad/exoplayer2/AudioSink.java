/*
 * Volume, session and parameters are kept only as fields, and none of them changes what a write
 * does.
 */
package com.vivo.ad.exoplayer2;

import java.nio.ByteBuffer;

/**
 * Stand-in for the player engine's audio sink (the audio output track). There is no audio device: it takes
 * every buffer it is handed whole, and its position is the time of the last buffer written.
 */
public final class AudioSink {
    private final AudioCapabilities audioCapabilities;
    private final Listener listener;
    private PlaybackParameters playbackParameters;
    float volume = 1f;
    int audioSessionId;
    private boolean pendingDiscontinuity;
    private boolean endOfStream;
    private long positionUs = Long.MIN_VALUE;

    /**
     * The audio processors are ignored here, while the engine's sink runs them over PCM input.
     */
    public AudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors, Listener listener) {
        this.audioCapabilities = audioCapabilities;
        this.listener = listener;
    }

    /** Whether encoded audio of this mime type can be passed through to the output. */
    public boolean isPassthroughSupported(String mimeType) {
        return audioCapabilities != null && audioCapabilities.supportsEncoding(mimeType);
    }

    /** Configures the output. */
    public void configure(String mimeType, int channelCount, int sampleRate, int pcmEncoding, int specifiedBufferSize,
                  int[] outputChannels) throws ConfigurationException {
        // Only the channel count and sample rate are checked, while the engine's sink builds its
        // output track from every argument.
        if (channelCount < 1 || sampleRate < 1) {
            throw new ConfigurationException(
                    "Unsupported output: " + channelCount + " channels at " + sampleRate + " Hz");
        }
    }

    /** Writes the buffer; true when all of it was taken. */
    public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs)
            throws InitializationException, WriteException {
        if (pendingDiscontinuity) {
            pendingDiscontinuity = false;
            listener.onPositionDiscontinuity();
        }
        buffer.position(buffer.limit());
        positionUs = presentationTimeUs;
        endOfStream = false;
        return true;
    }

    /** The playback position, or Long.MIN_VALUE before anything was written. */
    public long getCurrentPositionUs(boolean sourceEnded) {
        // sourceEnded is ignored, and the position does not advance between writes as a playing
        // track's would.
        return positionUs;
    }

    /** The next buffer does not follow on from the last one. */
    public void handleDiscontinuity() {
        pendingDiscontinuity = true;
    }

    /** Plays out what was written. */
    public void playToEndOfStream() throws WriteException {
        endOfStream = true;
    }

    public boolean isEnded() {
        return endOfStream;
    }

    /** Whether written audio is still waiting to be played; none is, as nothing is played. */
    public boolean hasPendingData() {
        return false;
    }

    /**
     * Returns the given parameters unchanged, while the engine's sink returns the ones it actually
     * applied.
     */
    public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        return playbackParameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void play() {
    }

    public void pause() {
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public void enableTunnelingV21(int tunnelingAudioSessionId) {
        this.audioSessionId = tunnelingAudioSessionId;
    }

    public void disableTunneling() {
    }

    /** Forgets what was written. */
    public void reset() {
        positionUs = Long.MIN_VALUE;
        endOfStream = false;
        pendingDiscontinuity = false;
    }

    public void release() {
        reset();
    }

    /** The output could not be configured. */
    public static final class ConfigurationException extends Exception {
        ConfigurationException(String message) {
            super(message);
        }
    }

    /** The output could not be opened. */
    public static final class InitializationException extends Exception {
    }

    /** Writing to the output failed. */
    public static final class WriteException extends Exception {
    }

    /** Hears about the sink. */
    public interface Listener {
        void onAudioSessionId(int audioSessionId);

        void onPositionDiscontinuity();

        void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }
}
