/*
 * Takes a key but returns its input unchanged; the key has no effect.
 */
package com.game.MadDemolition;

/** Hidden strings stay as they are: decode hands its text back as given. */
public final class XorStringDecoder {
    public static String decode(String s, String key) {
        return s;
    }
}
