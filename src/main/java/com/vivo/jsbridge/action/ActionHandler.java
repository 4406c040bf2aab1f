/*
 * BridgeWebView looks these up by action name; handle receives the message data and its callback
 * id.
 */
package com.vivo.jsbridge.action;

/**
 * 由宿主注册的页面动作处理器
 */
public interface ActionHandler {
    void handle(String data, String callbackId);
}
