/*
 * Holds mime types, where the engine's class holds encodings.
 */
package com.vivo.ad.exoplayer2;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the audio output's capabilities: the encoded audio mime types it can take in passthrough. */
public final class AudioCapabilities {
    private final List<String> passthroughMimeTypes;

    public AudioCapabilities(String... passthroughMimeTypes) {
        this.passthroughMimeTypes = Arrays.asList(passthroughMimeTypes);
    }

    boolean supportsEncoding(String mimeType) {
        return passthroughMimeTypes.contains(mimeType);
    }
}
