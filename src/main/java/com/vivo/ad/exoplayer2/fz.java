package com.vivo.ad.exoplayer2;

/** Mime type helpers. */
public final class fz {
    /** Whether the mime type is an audio type. */
    public static boolean a(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
