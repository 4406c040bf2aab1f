/*
 * Stand-in for the payment and account SDK's entry point (the billing service is not rebuilt here).
 * initSdk keeps its arguments; exit asks with a plain two-button dialog; pay answers every order
 * unpaid on the main thread, unless a test has called answerPaidForTest(true).
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.Logger;

public class VivoUnionSDK {
    public static Context context;
    public static String appId;
    private static boolean answerPaid;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.context = context;
        VivoUnionSDK.appId = appId;
        Logger.isDebug = debug;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    /**
     * No payment screen opens here; the real SDK's pay opens one and reports the buyer's own
     * result.
     */
    public static void pay(Activity activity, VivoPayInfo payInfo, OrderResultEventHandler handler) {
        OrderResultInfo result = OrderResultInfo.fromOrderResultInfo(payInfo);
        result.setOrderStatus(answerPaid ? OrderResultInfo.OrderStatus.PAY_SUCCESS
                : OrderResultInfo.OrderStatus.PAY_FAILED);
        new Handler(Looper.getMainLooper()).post(() -> handler.process(result));
    }

    /** Only a test may make the stand-in answer paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
