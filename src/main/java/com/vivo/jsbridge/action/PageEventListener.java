/*
 * One listener for page loading, errors, progress and title; BridgeWebView.setPageListener gives
 * it to both its web view client and its chrome delegate.
 */
package com.vivo.jsbridge.action;

import android.webkit.WebView;

/**
 * 页面事件监听
 */
public interface PageEventListener {
    boolean interceptUrl(String url);

    boolean overrideUrlLoading(WebView view, String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(String url);

    void onProgressChanged(int progress);

    void onTitleReceived(String title);
}
