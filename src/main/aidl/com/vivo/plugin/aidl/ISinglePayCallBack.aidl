package com.vivo.plugin.aidl;

interface ISinglePayCallBack {
    void payResult(String p_info, boolean result, String errorMsg, String extraJsonStr, String transNo);
}
