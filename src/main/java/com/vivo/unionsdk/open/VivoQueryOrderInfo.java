/*
 * Identifies an order to query by both of its numbers. toMapParams writes them under
 * OrderResultInfo's keys, giving a Map that QueryOrderCommand.setCommandParams accepts.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VivoQueryOrderInfo {
    private final String cpOrderNumber;
    private final String transNo;

    public VivoQueryOrderInfo(String cpOrderNumber, String transNo) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public boolean check() {
        // TextUtils.isEmpty treats null and "" alike, so either missing number fails the check.
        return !TextUtils.isEmpty(cpOrderNumber) && !TextUtils.isEmpty(transNo);
    }

    public Map toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put(OrderResultInfo.KEY_CP_ORDER_NUMBER, cpOrderNumber);
        map.put(OrderResultInfo.KEY_TRANS_NO, transNo);
        return map;
    }
}
