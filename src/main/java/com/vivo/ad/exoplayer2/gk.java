package com.vivo.ad.exoplayer2;

import android.os.Build;

/** The device the player runs on. */
public final class gk {
    /** The platform's API level. */
    public static final int a = Build.VERSION.SDK_INT;
    /** The device name. */
    public static final String b = Build.DEVICE;
    /** The manufacturer. */
    public static final String c = Build.MANUFACTURER;
}
