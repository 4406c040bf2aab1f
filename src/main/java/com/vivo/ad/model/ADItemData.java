/*
 * Parses one ad's JSON object once, in the constructor, into final fields and nested model objects
 * that the rest of the SDK reads through getters. Missing keys never throw: flags read as false,
 * numbers as 0, strings take optString's default, and missing nested objects become null, so
 * callers must null-check material, app, both deeplinks and config. Only the monitor object stays
 * raw JSON and is read per event in getMonitorUrls. MarkInfo is the one mutable part and records
 * which one-time reports have gone out.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** One ad as the server sends it (the JSON is described in stubs/.../AdServerStub.java). */
public class ADItemData {
    private final String adId;
    private final String requestId;
    private final String tag;
    private final String adLogo;
    private final String adText;
    private final String linkUrl;
    private final boolean appAd;
    private final boolean rpkAd;
    private final int adStyle;
    private final int materialType;
    private final AdMaterial adMaterial;
    private final NormalAppInfo normalAppInfo;
    private final Deeplink normalDeeplink;
    private final Deeplink rpkDeeplink;
    private final AdConfig adConfig;
    private final JSONObject monitors;
    /**
     * One per ad item and never replaced, with all flags starting false; the getter hands out this
     * same object, so a flag set through it is seen by every later reader of this ad.
     */
    private final MarkInfo markInfo = new MarkInfo();

    public ADItemData(JSONObject json) {
        adId = json.optString("adId");
        requestId = json.optString("requestId");
        tag = json.optString("tag");
        adLogo = json.optString("adLogo");
        adText = json.optString("adText");
        linkUrl = json.optString("linkUrl");
        appAd = json.optBoolean("appAd");
        rpkAd = json.optBoolean("rpkAd");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        // Reused for each nested key; the assignment inside each condition both tests and keeps
        // the object, so optJSONObject runs once per key.
        JSONObject child;
        adMaterial = (child = json.optJSONObject("material")) == null ? null : new AdMaterial(child);
        normalAppInfo = (child = json.optJSONObject("app")) == null ? null : new NormalAppInfo(child);
        normalDeeplink = (child = json.optJSONObject("deeplink")) == null ? null : new Deeplink(child);
        rpkDeeplink = (child = json.optJSONObject("rpkDeeplink")) == null ? null : new Deeplink(child);
        adConfig = (child = json.optJSONObject("config")) == null ? null : new AdConfig(child);
        // Kept as JSON; each event's urls are pulled out only when asked for.
        monitors = json.optJSONObject("monitors");
    }

    public String getAdId() {
        return adId;
    }

    public String getRequestID() {
        return requestId;
    }

    public String getTag() {
        return tag;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public boolean isRpkAd() {
        return rpkAd;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public Deeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** The third-party monitor urls the ad names for this event. */
    public List<String> getMonitorUrls(Constants.AdEventType type) {
        List<String> urls = new ArrayList<>();
        // The key is the event constant's name in lower case using Locale.ROOT, so the device
        // language cannot change the letters; a constant named SHOW reads the array under "show".
        JSONArray array = monitors == null ? null : monitors.optJSONArray(type.name().toLowerCase(Locale.ROOT));
        // A missing monitors object or array leaves the loop unrun, so the result is an empty
        // list, never null; each call builds a new list.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public MarkInfo getADMarkInfo() {
        return markInfo;
    }

    /** Which one-time reports of this ad were already sent. */
    public static class MarkInfo {
        private boolean reportShow;
        private boolean reportClick;
        private boolean reportClose;

        public boolean isReportShow() {
            return reportShow;
        }

        public void setReportShow(boolean reportShow) {
            this.reportShow = reportShow;
        }

        public boolean isReportClick() {
            return reportClick;
        }

        public void setReportClick(boolean reportClick) {
            this.reportClick = reportClick;
        }

        public boolean isReportClose() {
            return reportClose;
        }

        public void setReportClose(boolean reportClose) {
            this.reportClose = reportClose;
        }
    }
}
