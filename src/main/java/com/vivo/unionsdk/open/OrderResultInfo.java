/*
 * Carries a pay result between the service, the stored order and the game. It can be made from the
 * game's VivoPayInfo, from a transaction number through Builder, or from a string map. toMapParams
 * writes the same four keys back, so fromMapParams(toMapParams()) restores every field. The status
 * stays PAY_UNTREATED until a callback or a stored map sets it.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderResultInfo {
    static final String KEY_CP_ORDER_NUMBER = "cpOrderNumber";
    static final String KEY_TRANS_NO = "transNo";
    static final String KEY_PRODUCT_PRICE = "productPrice";
    static final String KEY_ORDER_STATUS = "orderStatus";

    public enum OrderStatus {
        /**
         * These numbers are what the maps hold, as decimal text, so changing them changes how
         * stored maps read back.
         */
        PAY_SUCCESS(0), PAY_FAILED(1), PAY_UNTREATED(2), QUERY_FAILED(3);

        private final int value;

        OrderStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static class Builder {
        /**
         * Builder fills a single instance, so calling build twice returns the same object.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }

    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private OrderStatus orderStatus = OrderStatus.PAY_UNTREATED;

    /**
     * transNo stays null here, so check returns false for this result.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        OrderResultInfo info = new OrderResultInfo();
        info.cpOrderNumber = payInfo.getCpOrderNumber();
        info.productPrice = payInfo.getProductPrice();
        return info;
    }

    public static OrderResultInfo fromMapParams(Map params) {
        if (params == null) {
            return null;
        }
        OrderResultInfo info = new OrderResultInfo();
        // The casts expect String values; any other value type throws ClassCastException.
        info.cpOrderNumber = (String) params.get(KEY_CP_ORDER_NUMBER);
        info.transNo = (String) params.get(KEY_TRANS_NO);
        info.productPrice = (String) params.get(KEY_PRODUCT_PRICE);
        for (OrderStatus status : OrderStatus.values()) {
            // Matched as text, e.g. "1" gives PAY_FAILED; an Integer 1, a missing key or an
            // unknown number keeps PAY_UNTREATED.
            if (String.valueOf(status.value()).equals(params.get(KEY_ORDER_STATUS))) {
                info.orderStatus = status;
            }
        }
        return info;
    }

    public Map toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CP_ORDER_NUMBER, cpOrderNumber);
        map.put(KEY_TRANS_NO, transNo);
        map.put(KEY_PRODUCT_PRICE, productPrice);
        // Written as decimal text, e.g. QUERY_FAILED becomes "3".
        map.put(KEY_ORDER_STATUS, String.valueOf(orderStatus.value()));
        return map;
    }

    /** A result is usable once it names both the game's order and the payment's transaction. */
    public boolean check() {
        return !TextUtils.isEmpty(cpOrderNumber) && !TextUtils.isEmpty(transNo);
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }
}
