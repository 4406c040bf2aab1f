package com.vivo.ad.exoplayer2;

import android.os.Build;

/** The device the player runs on. */
public final class Util {
    /** The platform's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /** The device name. */
    public static final String DEVICE = Build.DEVICE;
    /** The manufacturer. */
    public static final String MANUFACTURER = Build.MANUFACTURER;
}
