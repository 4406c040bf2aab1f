package com.vivo.plugin.aidl;

interface IClient {
    void onRelogin();
    void onReinit();
}
