/*
 * Parses the promoted app's package, download count, score and auto-download flag from the ad's
 * app JSON.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an app ad promotes. */
public class NormalAppInfo {
    private final String appPackage;
    /**
     * Kept as the server's text, not as a number.
     */
    private final String downloadCount;
    private final float score;
    private final boolean autoDownload;

    public NormalAppInfo(JSONObject json) {
        appPackage = json.optString("appPackage");
        downloadCount = json.optString("downloadCount");
        // A missing score reads as 0; the double is narrowed to float.
        score = (float) json.optDouble("score", 0);
        autoDownload = json.optBoolean("autoDownload");
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public float getScore() {
        return score;
    }

    /** The ad asks for the download to start on its own when its action button was clicked. */
    public boolean isAutoDownLoad(boolean onActionButton) {
        // Both must hold: an auto-download ad clicked anywhere but its action button gives false.
        return autoDownload && onActionButton;
    }
}
