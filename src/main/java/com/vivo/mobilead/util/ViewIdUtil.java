/*
 * Hands out view ids from View.generateViewId, whose ids do not clash with those aapt generates.
 */
package com.vivo.mobilead.util;

import android.view.View;

public class ViewIdUtil {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
