/*
 * Parses an ad's title, description and image url list from its material JSON, keeping the urls in
 * the order sent.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdMaterial {
    private final String title;
    private final String description;
    private final List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        JSONArray urls = json.optJSONArray("imageUrls");
        // A missing imageUrls array leaves the list empty rather than null; the getter returns
        // this same list object.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
