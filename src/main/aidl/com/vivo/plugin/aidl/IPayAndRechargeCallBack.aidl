package com.vivo.plugin.aidl;

interface IPayAndRechargeCallBack {
    void payResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo);
    void rechargeResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo);
}
