/*
 * Treats a mime type as audio when it starts with "audio/"; null is never audio.
 */
package com.vivo.ad.exoplayer2;

/** Mime type helpers. */
public final class MimeTypes {
    /** Whether the mime type is an audio type. */
    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
