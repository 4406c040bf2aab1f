package com.vivo.ad.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.vivo.ad.exoplayer2.extractor.ExtractorsFactory;
import com.vivo.ad.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the player engine's media source: loads the media at the uri through its data source. */
public final class ExtractorMediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;

    /**
     * Handler and listener are ignored here; ExoPlayer's source reports load events and errors to
     * them.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    /** Loads the media; its duration in milliseconds. */
    public long a() throws IOException {
        try (InputStream in = dataSourceFactory.a().a(uri)) {
            return extractorsFactory.a(in);
        }
    }
}
