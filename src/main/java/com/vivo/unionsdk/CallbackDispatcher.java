/*
 * Singleton that logs every pay result and service event, and routes each pay result by its
 * transaction number to the OrderManager registered through waitForOrder. A registration is used
 * once: answerOrder removes it, stamps the status chosen by the calling callback onto the result
 * and hands the result over. A second result for the same number therefore only reaches the log.
 */
package com.vivo.unionsdk;

import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the results and events that come back from the service to the log of the SDK, and each
 * pay result to the OrderManager that waits for it.
 */
public class CallbackDispatcher {
    private static final String TAG = "CallbackDispatcher";
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    /**
     * Keyed by transaction number; waitForOrder with a number already present replaces the earlier
     * manager.
     */
    private final Map<String, OrderManager> waitingOrders = new HashMap<>();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Null-tolerant so that the log line can be built before answerOrder checks info.
     */
    private static String transNo(OrderResultInfo info) {
        return info == null ? null : info.getTransNo();
    }

    public void waitForOrder(String transNo, OrderManager orderManager) {
        waitingOrders.put(transNo, orderManager);
    }

    private void answerOrder(OrderResultInfo info, OrderResultInfo.OrderStatus status) {
        // A null info, or a number nobody is waiting for, yields no manager, so the result is
        // dropped after logging.
        OrderManager orderManager = info == null ? null : waitingOrders.remove(info.getTransNo());
        if (orderManager != null) {
            info.setOrderStatus(status);
            orderManager.handleOrderResult(info);
        }
    }

    public void onPaySuccess(OrderResultInfo info, boolean single) {
        Logger.i(TAG, "pay success " + transNo(info));
        answerOrder(info, OrderResultInfo.OrderStatus.PAY_SUCCESS);
    }

    public void onPayFailed(OrderResultInfo info, boolean single, boolean query) {
        Logger.i(TAG, "pay failed " + transNo(info));
        answerOrder(info, OrderResultInfo.OrderStatus.PAY_FAILED);
    }

    public void onPayError(OrderResultInfo info, String errorMsg, boolean single) {
        Logger.i(TAG, "pay error " + errorMsg + " " + transNo(info));
        // An error reaches the waiting manager as QUERY_FAILED rather than PAY_FAILED.
        answerOrder(info, OrderResultInfo.OrderStatus.QUERY_FAILED);
    }

    public void onRemoteEvent(String event) {
        Logger.i(TAG, "remote event " + event);
    }

    public void onServiceDisconnected() {
        Logger.i(TAG, "service disconnected");
    }
}
