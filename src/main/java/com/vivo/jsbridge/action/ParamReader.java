/*
 * Helper for reading optional string parameters from a JSON object.
 */
package com.vivo.jsbridge.action;

import org.json.JSONObject;

public class ParamReader {

    /**
     * 读取可选参数，没有则返回null
     */
    public static String readParam(String key, JSONObject jsonObject) {
        return jsonObject.has(key) ? jsonObject.optString(key) : null;
    }
}
