/*
 * Turns a response JSON object into a result object and may throw any exception on bad input.
 */
package com.vivo.unionsdk.net;

import org.json.JSONObject;

public interface ResponseParser {
    Object parse(JSONObject json) throws Exception;
}
