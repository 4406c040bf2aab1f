/*
 * Both values are parsed once and never change; a missing status reads as 0, which is not the
 * openable status.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A link into an installed app; status 1 means it may be opened. */
public class Deeplink {
    private final int status;
    private final String url;

    public Deeplink(JSONObject json) {
        status = json.optInt("status");
        url = json.optString("url");
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
