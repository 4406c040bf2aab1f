package com.vivo.ad.exoplayer2;

/** Stand-in for the player engine's codec selector. */
public interface da {
    /** The decoder that passes encoded audio through, or null. */
    cy a() throws db.b;

    /** The decoder for the mime type, or null. */
    cy a(String mimeType, boolean requiresSecureDecoder) throws db.b;
}
