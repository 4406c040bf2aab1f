/*
 * Computes bitmap sample factors and display scales so decoded images fit a target view and the
 * device's maximum GL texture size. The static initializer reads that limit once into maxSize,
 * which computeMaxScale and the texture check in computeScale both use. defineImageSize builds the
 * target from a view size with fallbacks. computeScale turns source and target into an integer
 * sample factor, and computeImageScale returns a float scale for the final resize.
 */
package com.game.MadDemolition;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public final class BitmapSizeCalculator {

    /**
     * Largest bitmap side allowed, at least 2048 in each direction; set once in the static block.
     */
    private static ImageSize maxSize;


    /**
     * Smallest whole factor that brings both sides within maxSize, rounded up: a 5000-wide target
     * with a 2048 limit gives ceil(2.44) = 3.
     */
    public static int computeMaxScale(ImageSize targetSize) {
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        int maxWidth = BitmapSizeCalculator.maxSize.width;
        int maxHeight = BitmapSizeCalculator.maxSize.height;

        int widthScale = (int) Math.ceil((float) targetWidth / maxWidth);
        int heightScale = (int) Math.ceil((float) targetHeight / maxHeight);

        return Math.max(widthScale, heightScale);
    }


    public static int computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
                                   boolean powerOf2Scale) {
        int width = srcSize.width;
        int height = srcSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Doubles while either half-side is still larger than the target. For a
                    // 1000x800 source and a 200x200 target the halves are 500x400, and scale goes
                    // 1, 2, 4, stopping at 125x100, so the result is 4.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Integer division rounds down, and a target larger than the source gives 0,
                    // which is raised to 1 below; a zero target side throws ArithmeticException.
                    scale = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Stops as soon as either half-side fits, so the sampled image still covers
                    // the target on both sides.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(width / targetWidth, height / targetHeight);
                }
                break;
        }

        if (scale < 1) {
            scale = 1;
        }
        // The texture limit can only raise the factor, never lower it.
        scale = considerMaxTextureSize(width, height, scale, powerOf2Scale);

        return scale;
    }


    /**
     * Steps the factor up, doubling or by one, until the sampled size fits maxSize. An 8000-wide
     * source with a 2048 limit and scale 1 reaches 4 either way, since 8000/3 is still 2666.
     */
    private static int considerMaxTextureSize(int srcWidth, int srcHeight, int scale, boolean powerOf2) {
        int maxWidth = BitmapSizeCalculator.maxSize.width;
        int maxHeight = BitmapSizeCalculator.maxSize.height;

        while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
            if (powerOf2) {
                scale *= 2;
            } else {
                scale += 1;
            }
        }
        return scale;
    }


    /**
     * A non-positive view dimension falls back to the given image size, side by side.
     */
    public static ImageSize defineImageSize(ViewSize viewSize, ImageSize imageSize) {
        int targetWidth = viewSize.getWidth();
        if (targetWidth <= 0) targetWidth = imageSize.width;


        int targetHeight = viewSize.getHeight();
        if (targetHeight <= 0) targetHeight = imageSize.height;

        return new ImageSize(targetWidth, targetHeight);
    }

    /**
     * Returns destWidth/srcWidth when the image should be resized, otherwise 1. Without stretch it
     * only shrinks; with stretch it scales whenever both sides differ.
     */
    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
                                          boolean stretch) {
        int srcWidth = srcSize.width;
        int srcHeight = srcSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;
        // FIT_INSIDE matches the side with the larger ratio and CROP the smaller one. FIT_INSIDE
        // 1000x500 into 200x200 gives ratios 5 and 2.5, so width 200 and height 100.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        }


        return scale;
    }

    static {
        // The array starts at 0, so if the query writes nothing the limit becomes 2048 below.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxWidth = maxTextureSize[0];
        int maxHeight = maxTextureSize[0];

        // A reported limit below 2048 is raised to 2048.
        maxWidth = Math.max(maxWidth, 2048);
        maxHeight = Math.max(maxHeight, 2048);

        BitmapSizeCalculator.maxSize = new ImageSize(maxWidth, maxHeight);
    }
}
