/*
 * Position is wall-clock time since the last play, seek or state change, clamped to the duration,
 * and a delayed callback moves the player to ended.
 */
package com.vivo.ad.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.ad.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player engine. It decodes nothing: prepare loads the media source on a worker thread, then
 * the player is ready and its clock runs from the media's duration while it plays; listeners hear on the main
 * thread.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            setState(4);
        }
    };
    private boolean playWhenReady;
    private int state = 1;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionSetAtMs;
    private ExtractorMediaSource source;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The volume is ignored, while the engine's player applies it to its audio renderers.
     */
    public void setVolume(float volume) {
    }

    /**
     * Only the source's duration is read. The engine's prepare also builds the timeline and tracks
     * and reports them through onTimelineChanged and onTracksChanged, which are never sent here.
     */
    public void prepare(final ExtractorMediaSource mediaSource) {
        source = mediaSource;
        setState(2);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long duration = mediaSource.a();
                    post(mediaSource, new Runnable() {
                        @Override
                        public void run() {
                            durationMs = duration;
                            loaded();
                            setState(3);
                        }
                    });
                } catch (final IOException e) {
                    post(mediaSource, new Runnable() {
                        @Override
                        public void run() {
                            loaded();
                            setState(1);
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(ExoPlaybackException.createForSource(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void post(final ExtractorMediaSource mediaSource, final Runnable result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A released or re-prepared player drops what an older load brings
                if (source == mediaSource) {
                    result.run();
                }
            }
        });
    }

    private void loaded() {
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionSetAtMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        changed();
    }

    /**
     * onPositionDiscontinuity is never sent here, while the engine reports every seek through it.
     */
    public void seekTo(long positionMs) {
        this.positionMs = durationMs == TIME_UNSET ? positionMs : Math.min(positionMs, durationMs);
        positionSetAtMs = SystemClock.elapsedRealtime();
        if (state == 4 && this.positionMs < durationMs) {
            state = 3;
            changed();
        } else {
            reschedule();
        }
    }

    public long getCurrentPosition() {
        if (state != 3 || !playWhenReady) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - positionSetAtMs;
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public void release() {
        source = null;
        state = 1;
        handler.removeCallbacks(endOfMedia);
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        positionSetAtMs = SystemClock.elapsedRealtime();
        this.state = state;
        changed();
    }

    private void changed() {
        reschedule();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void reschedule() {
        handler.removeCallbacks(endOfMedia);
        if (state == 3 && playWhenReady && durationMs != TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }
}
