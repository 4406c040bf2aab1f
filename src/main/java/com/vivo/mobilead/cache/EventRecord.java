/*
 * Holds one cached event as it moves between callers and the database: identity, package, time,
 * type, status and counters, plus optional text fields set after construction. The two-argument
 * constructor makes a fresh record that has not been stored yet. The full constructor rebuilds a
 * record from a stored row. parseCode cuts a short code out of the identifier, and replaceParams
 * fills map values into a URL.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.manager.AdEventManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;
import java.util.Set;

public class EventRecord {

  private long rowId;
  private String identifier;
  private String pkgName;
  private long timestamp;
  private int type;
  private int status;
  private int syncCount = 0;
  private String attachment;
  private String fallbackUrl;
  private String extraInfo;
  private Constants.AdEventType eventType;
  private String channel;
  private String description;

  public int getSendStatus() {
    return sendStatus;
  }

  private int sendStatus;
  private String parsedCode;

  /**
   * A new record gets the current time, type 1, status 0 and rowId -1. The rowId stays -1 until
   * EventDbManager.insertRecord stores the id returned by the insert.
   */
  public EventRecord(String identifier, String pkgName) {
    this.identifier = identifier;
    this.pkgName = pkgName;
    this.timestamp = System.currentTimeMillis();
    this.type = 1;
    this.status = 0;
    this.rowId = -1;
  }

  public EventRecord(String identifier, String pkgName, long timestamp, int type, int status,
      long rowId) {
    this.identifier = identifier;
    this.pkgName = pkgName;
    this.timestamp = timestamp;
    this.type = type;
    this.status = status;
    this.rowId = rowId;
  }


  public String getChannel() {
    return channel;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setRowId(long rowId) {
    this.rowId = rowId;
  }

  public void setEventType(Constants.AdEventType eventType) {
    this.eventType = eventType;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getDescription() {
    // Never returns null: both a null and an empty description give an empty string.
    if (description == null || TextUtils.isEmpty(description)) {
      return "";
    }
    return description;
  }

  public void setSendStatus(int sendStatus) {
    this.sendStatus = sendStatus;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Takes at most three characters after the first occurrence of the marker. In a 10-character
   * identifier where the marker ends at index 6, start is 6 and end is 9, giving substring(6, 9).
   * If the marker ends at index 8, end is 11, which is past the last index 9, so the two-character
   * tail from index 8 is used. When the marker is absent, parsedCode keeps its previous value,
   * which is null on a new record.
   */
  public String parseCode() {
    String codeMarker = StringDecoder.decode("");
    int start = 0;
    int end = 3;
    if (!TextUtils.isEmpty(identifier) && identifier.contains(codeMarker)
    ) {
      start = identifier.indexOf(codeMarker) + codeMarker.length();
      end += start;
      if (end > identifier.length() - 1) {
        parsedCode = identifier.substring(start);
      } else {
        parsedCode = identifier.substring(start, end);
      }
      VADLog.d(StringDecoder.decode(""),
          StringDecoder.decode("") + parsedCode);
    }
    return parsedCode;
  }

  public void setSyncCount(int syncCount) {
    this.syncCount = syncCount;
  }

  public void setAttachment(String attachment) {
    this.attachment = attachment;
  }

  public Constants.AdEventType getEventType() {
    return eventType;
  }

  public void setFallbackUrl(String fallbackUrl) {
    this.fallbackUrl = fallbackUrl;
  }

  public long getRowId() {
    return rowId;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public String getIdentifier() {
    return identifier;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getType() {
    return type;
  }

  public int getStatus() {
    return status;
  }

  public String getPkgName() {
    return pkgName;
  }

  public String getAttachment() {
    return attachment;
  }

  public String getFallbackUrl() {
    return fallbackUrl;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public int getSyncCount() {
    return syncCount;
  }

  /**
   * Applies every non-empty parameter value of the map to the given url.
   */
  public static String replaceParams(String baseUrl, Map<String, String> params) {
    String url = baseUrl;

    if (params == null) {
      return baseUrl;
    }
    // Each replacement works on the result of the one before, in the map's key iteration order. A
    // null map returns baseUrl unchanged.
    Set<String> keys = params.keySet();
    for (String key : keys) {
      String value = params.get(key);
      if (!TextUtils.isEmpty(value)) {
        url = AdEventManager.replaceParam(url, key, value);
      }
    }
    return url;
  }

  /**
   * Prints the raw description field, so it can show null where getDescription would return an
   * empty string. parsedCode shows null until parseCode has found a code.
   */
  @Override public String toString() {
    return StringDecoder
        .decode(
            "NU8FC0YGcD9BURxHJwtDO3Bj") + rowId +
        StringDecoder.decode("")
        + identifier + '\'' +
        StringDecoder.decode("") + timestamp +
        StringDecoder.decode("")
        + type +
        StringDecoder.decode("")
        + status +
        StringDecoder.decode("") + pkgName + '\'' +
        StringDecoder.decode("") + attachment + '\'' +
        StringDecoder.decode("") + fallbackUrl + '\'' +
        StringDecoder.decode("") + extraInfo + '\'' +
        StringDecoder.decode("") + sendStatus +
        StringDecoder.decode("")
        + syncCount +
        StringDecoder.decode(
            "") + parsedCode + '\'' +
        StringDecoder.decode("")
        + description + '\'' +
        '}';
  }
}
