/*
 * Parses the server's settings object once, keeping the two timing values with defaults and the
 * whole object as text.
 */
package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The SDK settings the server sends for this app. */
public class StrategyModel {
    private final String json;
    private final long nextQuerySeconds;
    private final int bannerRefreshSeconds;

    public StrategyModel(JSONObject json) {
        // A null object throws NullPointerException here. The text keeps the full answer,
        // including keys not read below.
        this.json = json.toString();
        // Missing or non-numeric keys fall back to 3600 seconds and 30 seconds.
        nextQuerySeconds = json.optLong("nextQuerySeconds", 3600);
        bannerRefreshSeconds = json.optInt("bannerRefreshSeconds", 30);
    }

    public String getJson() {
        return json;
    }

    public long getNextQuerySeconds() {
        return nextQuerySeconds;
    }

    public int getBannerRefreshSeconds() {
        return bannerRefreshSeconds;
    }
}
