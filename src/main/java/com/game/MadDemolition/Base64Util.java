/*
 * Thin wrappers over Android Base64 using NO_WRAP, so encoded text has no line breaks, plus UTF-8
 * conversion of bytes to text.
 */
package com.game.MadDemolition;

import android.util.Base64;

public final class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Input must be NO_WRAP-style Base64; malformed text makes Android's decoder throw
        // IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String toText(byte[] data) {
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }
}
