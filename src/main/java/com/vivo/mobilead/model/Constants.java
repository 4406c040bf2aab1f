/*
 * Builds the SDK's three endpoint urls by putting one shared, mutable server prefix in front of
 * fixed paths.
 */
package com.vivo.mobilead.model;

/**
 * Where the ad SDK finds its server. The product's own address is not in the sources, so none is
 * set until the app (or a test) calls VivoAdManager.useTestServer with a prefix such as
 * "http://127.0.0.1:PORT"; until then requests fail with a malformed-url error.
 */
public class Constants {
    /**
     * volatile, so a prefix set on one thread is seen by request threads that read it later.
     */
    private static volatile String serverPrefix = "";

    public enum AdEventType {
        LOADED, SHOW, CLICK
    }

    public static void useTestServer(String prefix) {
        // null becomes the empty prefix, so the url getters never start with the text "null".
        serverPrefix = prefix == null ? "" : prefix;
    }

    /** Ads of one position: GET, query positionId, adType, appId, count. */
    public static String adUrl() {
        // With prefix P the result is P + "/ads"; callers append the query themselves.
        return serverPrefix + "/ads";
    }

    /** The SDK's settings for this app: GET, query appId. */
    public static String strategyUrl() {
        return serverPrefix + "/strategy";
    }

    /** The SDK's own reports (request, show, click, close, error, crash, permission): GET with query. */
    public static String reportUrl() {
        return serverPrefix + "/report";
    }
}
