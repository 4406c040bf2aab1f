/*
 * Minimal contract for anything that can report a width and a height.
 */
package com.game.MadDemolition;

public interface ViewSize {
    int getWidth();

    int getHeight();
}
