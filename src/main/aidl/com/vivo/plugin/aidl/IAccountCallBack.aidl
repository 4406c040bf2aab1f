package com.vivo.plugin.aidl;

interface IAccountCallBack {
    void onAccountLogin(String packageName, String id, String name, String parentId);
}
