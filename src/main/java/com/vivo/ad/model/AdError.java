/*
 * An error code and message, with the request id when known, passed to the failure callbacks of
 * the ad listeners.
 */
package com.vivo.ad.model;

public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;

    public AdError(int errorCode, String errorMsg) {
        // Leaves the request id null, which toString prints as null, e.g. AdError{1, timeout,
        // null}.
        this(errorCode, errorMsg, null);
    }

    public AdError(int errorCode, String errorMsg, String requestId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + ", " + requestId + "}";
    }
}
