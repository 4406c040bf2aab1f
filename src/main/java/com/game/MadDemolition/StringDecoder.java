/*
 * Single-argument decode applied to constant strings in this code; it returns them unchanged.
 */
package com.game.MadDemolition;

/** Hidden strings stay as they are: decode hands its text back as given. */
public final class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
