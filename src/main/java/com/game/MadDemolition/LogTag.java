/*
 * Holds one shared log tag; the field is static but not final, so it can be reassigned.
 */
package com.game.MadDemolition;

final class LogTag {
    static String TAG = "MadDemolition";
}
