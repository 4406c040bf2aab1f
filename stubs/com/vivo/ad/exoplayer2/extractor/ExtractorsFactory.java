package com.vivo.ad.exoplayer2.extractor;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the player engine's container extractors: reads the media's duration. */
public interface ExtractorsFactory {
    /** The duration in milliseconds. */
    long a(InputStream input) throws IOException;
}
