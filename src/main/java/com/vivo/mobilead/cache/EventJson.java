/*
 * Collects four string fields describing one event and builds a JSONObject from them on request.
 * payload and source start as empty strings, while sessionId and deviceId stay null until they are
 * set.
 */
package com.vivo.mobilead.cache;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJson {

  private String sessionId;
  private String deviceId;
  private String payload = "";
  private String source = "";

  /**
   * With org.json, putting a null value removes the key, so an unset sessionId or deviceId is left
   * out of the result. Returns null on JSONException, so callers must check for null.
   */
  public JSONObject toJson() {
    try {
      JSONObject object = new JSONObject();
      object.put(StringDecoder.decode(""),
          deviceId);
      object.put(StringDecoder.decode(""),
          sessionId);
      object.put(StringDecoder.decode(""), payload);
      object.put(StringDecoder.decode(""), source);
      return object;
    } catch (JSONException e) {
      VADLog.e(StringDecoder.decode(""),
          StringDecoder.decode(
              "") + e);
      return null;
    }
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }
}
