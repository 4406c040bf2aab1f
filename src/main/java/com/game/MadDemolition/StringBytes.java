/*
 * getBytes uses the platform default charset, which on Android is UTF-8.
 */
package com.game.MadDemolition;

/** Hands back the bytes of the text as they are. */
public final class StringBytes {
    public static byte[] toBytes(String s) {
        return s.getBytes();
    }
}
