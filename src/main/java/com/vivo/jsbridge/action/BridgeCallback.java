/*
 * BridgeWebView implements this: receiveMessage queues a url, flushMessages handles the queue,
 * invokeCallback answers the page.
 */
package com.vivo.jsbridge.action;

/**
 * js与native桥接消息的接收方
 */
public interface BridgeCallback {
    void receiveMessage(String url);

    void flushMessages();

    void invokeCallback(String callbackId, String error, String data);

    ActionHandler getActionHandler(String action);
}
