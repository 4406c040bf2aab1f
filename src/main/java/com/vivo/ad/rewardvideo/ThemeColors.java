/*
 * Holds four colors parsed once at class load, and a thin wrapper over Color.parseColor that the
 * views use for their colors.
 */
package com.vivo.ad.rewardvideo;

import android.graphics.Color;

import com.game.MadDemolition.StringDecoder;

public class ThemeColors {
    /**
     * Parsed in the static initializer, so a string Color.parseColor rejects makes class
     * initialization fail for every use of ThemeColors.
     */
    public static final int colorA = ThemeColors.parseColor(StringDecoder.decode(""));
    public static final int colorB = ThemeColors.parseColor(StringDecoder.decode(""));
    public static final int colorC = ThemeColors.parseColor(StringDecoder.decode(""));
    public static final int colorD = ThemeColors.parseColor(StringDecoder.decode(""));

    public static int parseColor(String colorHexCode) {
        return Color.parseColor(colorHexCode);
    }

}
