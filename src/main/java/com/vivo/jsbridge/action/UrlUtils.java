/*
 * Stateless helpers that inspect bridge URLs: taking out the path, reading query parameters,
 * testing a prefix, reading one JSON field and returning a match code.
 */
package com.vivo.jsbridge.action;

import android.net.Uri;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;

import org.json.JSONObject;

public class UrlUtils {

    public static String getUrlPath(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // replace removes every occurrence of the decoded text, not only a leading one.
        return path.replace(StringDecoder.decode(""), "");
    }

    public static String getQueryId(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(StringDecoder.decode(""));
    }

    public static String getQueryValue(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(StringDecoder.decode(""));
    }

    public static boolean isJsScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(StringDecoder.decode(""));
    }

    public static String parseJsonField(String value) {
        if (TextUtils.isEmpty(value)) {
            // Returns null for empty input, JSON that cannot be parsed, or a missing key. Errors
            // are only printed.
            return null;
        }
        String id = null;
        try {
            JSONObject jsonObject = new JSONObject(value);
            id = jsonObject.getString(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public static int getMatchType(String url) {
        // Checks run in order and the first hit wins, so a URL holding both the first and the
        // second text gives 1. No hit gives 0.
        if (url.contains(StringDecoder.decode(""))) {
            return 1;
        }
        if (url.contains(StringDecoder.decode(""))) {
            return 2;
        }
        if (url.contains(StringDecoder.decode(""))) {
            return 3;
        }
        return 0;
    }
}
