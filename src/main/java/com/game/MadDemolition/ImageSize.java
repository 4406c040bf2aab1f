/*
 * Immutable width and height pair; its fields are package-private and have no getters.
 */
package com.game.MadDemolition;

public final class ImageSize {
    final int width;
    final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
