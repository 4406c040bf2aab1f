/*
 * The listener declares no callbacks, while the engine's declares one for each dispatcher method.
 */
package com.vivo.ad.exoplayer2;

import android.os.Handler;

/**
 * Stand-in for the player engine's audio renderer events. The project listens to none of them, so the
 * dispatcher tells its listener nothing.
 */
public interface AudioRendererEventListener {
    final class EventDispatcher {
        public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
        }

        public void enabled(MediaCodecRenderer.Counters counters) {
        }

        public void decoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }

        public void inputFormatChanged(Format format) {
        }

        public void audioSessionId(int audioSessionId) {
        }

        public void audioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }

        public void disabled(MediaCodecRenderer.Counters counters) {
        }
    }
}
