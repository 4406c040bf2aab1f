/*
 * Builds one report URL for each splash outcome and queues it with the SDK's event manager, all
 * through a single shared instance.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.net.Uri;

import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.manager.AdEventManager;
import com.vivo.mobilead.model.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

/** Hands the splash screen's results (type 1 present, 3 no ad, 4 click) to the SDK's event reporting. */
public class SplashResultReporter {
    private static final SplashResultReporter instance = new SplashResultReporter();

    public static SplashResultReporter getInstance() {
        return instance;
    }

    public void report(Activity activity, String positionId, String adId, String resultCode, boolean hotSplash, int type) {
        // Same report sent with an empty message.
        report(activity, positionId, adId, resultCode, hotSplash, type, "");
    }

    public void report(Activity activity, String positionId, String adId, String resultCode, boolean hotSplash, int type, String message) {
        // LinkedHashMap keeps the parameters in the order they are put when they are encoded and
        // substituted.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "splash_result");
        params.put("result", String.valueOf(type));
        params.put("positionId", positionId);
        params.put("adId", adId);
        params.put("code", resultCode);
        params.put("hot", String.valueOf(hotSplash));
        params.put("msg", message);
        // Every value is URL-encoded in place before substitution, so spaces or '&' in a message
        // or id cannot break the URL.
        for (Map.Entry<String, String> entry : params.entrySet()) entry.setValue(Uri.encode(entry.getValue()));
        // The record pairs the filled-in report URL with the app's package name.
        AdEventManager.getInstance().reportEvent(
                new EventRecord(EventRecord.replaceParams(Constants.reportUrl(), params), activity.getPackageName()));
    }
}
