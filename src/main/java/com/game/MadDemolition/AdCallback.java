/*
 * Single hook through which ad and payment outcomes reach the game.
 */
package com.game.MadDemolition;

/** Status codes: 1 shown, 3 ready, 4 closed, 6 paid, 7 and 9 failures. */
public interface AdCallback {
    void onAdStatus(int status);
}
