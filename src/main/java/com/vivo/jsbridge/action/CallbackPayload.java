/*
 * Holds the string fields of one bridge payload and turns them into a JSONObject. Setters fill id,
 * url, extra and callback. toJson reads all seven fields, including title, content and type, and
 * maps each one to a key taken from StringDecoder.decode.
 */
package com.vivo.jsbridge.action;

import com.game.MadDemolition.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class CallbackPayload {
    private String url;

    private String id;

    private String title;

    private String content;

    private String extra;

    private String type;

    private String callback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public JSONObject toJson() {
        // Every field goes into the map, even when it is null. The map is then handed to the
        // JSONObject constructor in one step.
        HashMap map = new HashMap();
        try {
            map.put(StringDecoder.decode(""), getTitle());
            map.put(StringDecoder.decode(""), getUrl());
            map.put(StringDecoder.decode(""), getContent());
            map.put(StringDecoder.decode(""), getExtra());
            map.put(StringDecoder.decode(""), getId());
            map.put(StringDecoder.decode(""), getType());
            map.put(StringDecoder.decode(""), callback);

            return new JSONObject(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
