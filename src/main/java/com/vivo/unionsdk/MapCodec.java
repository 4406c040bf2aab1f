/*
 * Round-trips a map through JSON text. encode writes any map through JSONObject, and decode reads
 * it back as a HashMap of String to String.
 */
package com.vivo.unionsdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stores a map of strings as JSON text. */
public class MapCodec {
    public static String encode(Map map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    public static Map decode(String text) {
        // Null or empty text decodes to null rather than to an empty map, and so does malformed
        // JSON.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys holding JSON null are left out; getString turns numbers and booleans into
                // their text.
                if (!json.isNull(key)) {
                    map.put(key, json.getString(key));
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
