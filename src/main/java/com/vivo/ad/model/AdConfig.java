/*
 * Reads two style numbers from an ad's config JSON; a missing key reads as 0, and values are kept
 * as sent with no range check.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Server-side display settings of one ad. */
public class AdConfig {
    private final int bannerStyle;
    private final int interstitialStyle;

    public AdConfig(JSONObject json) {
        bannerStyle = json.optInt("bannerStyle");
        interstitialStyle = json.optInt("interstitialStyle");
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }
}
