package com.vivo.ad.exoplayer2;

import android.os.Handler;

/**
 * Stand-in for the player engine's audio renderer events. The project listens to none of them, so the
 * dispatcher tells its listener nothing.
 */
public interface s {
    final class a {
        public a(Handler handler, s listener) {
        }

        public void a(cz_2.Counters counters) {
        }

        public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }

        public void a(g format) {
        }

        public void a(int audioSessionId) {
        }

        public void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }

        public void b(cz_2.Counters counters) {
        }
    }
}
