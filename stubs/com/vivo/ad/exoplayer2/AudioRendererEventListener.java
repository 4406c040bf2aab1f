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

        public void a(MediaCodecRenderer.Counters counters) {
        }

        public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }

        public void a(Format format) {
        }

        public void a(int audioSessionId) {
        }

        public void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }

        public void b(MediaCodecRenderer.Counters counters) {
        }
    }
}
