/*
 * Builds a permission report url and hands it, with the app's package name, to AdEventManager. For
 * granted 1 the url is the report url followed by "?type=permission&granted=1". The value is sent
 * as given; nothing here limits it to 0 or 1.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.manager.AdEventManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.Constants;

/** Reports to the ad server whether the app holds the storage permission (1) or not (0). */
public class PermissionStats {
    public static void report(int granted) {
        Context context = VivoAdManager.getInstance().getCtx();
        String url = Constants.reportUrl() + "?type=permission&granted=" + granted;
        AdEventManager.getInstance().reportEvent(new EventRecord(url, context.getPackageName()));
    }
}
