package com.vivo.ad.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the player engine's data source: opens the media at a uri as a stream. */
public interface DataSource {
    InputStream a(Uri uri) throws IOException;

    interface Factory {
        DataSource a();
    }
}
