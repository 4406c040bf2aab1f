package com.vivo.unionsdk;

import com.vivo.unionsdk.open.OrderResultInfo;

/** Hands the results and events that come back from the service to the log of the SDK. */
public class CallbackDispatcher {
    private static final String TAG = "CallbackDispatcher";
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    private static String transNo(OrderResultInfo info) {
        return info == null ? null : info.getTransNo();
    }

    public void onPaySuccess(OrderResultInfo info, boolean single) {
        Logger.i(TAG, "pay success " + transNo(info));
    }

    public void onPayFailed(OrderResultInfo info, boolean single, boolean query) {
        Logger.i(TAG, "pay failed " + transNo(info));
    }

    public void onPayError(OrderResultInfo info, String errorMsg, boolean single) {
        Logger.i(TAG, "pay error " + errorMsg + " " + transNo(info));
    }

    public void onRemoteEvent(String event) {
        Logger.i(TAG, "remote event " + event);
    }

    public void onServiceDisconnected() {
        Logger.i(TAG, "service disconnected");
    }
}
