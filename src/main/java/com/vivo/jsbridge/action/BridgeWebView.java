/*
 * A JavaScript-enabled WebView carrying a two-way bridge: queued message urls are split by
 * UrlUtils and passed in order to the client's invokeBridge, and answers return to the page as a
 * JsBridge.onCallback script call. Actions are found in a handler map the host fills.
 * Pull-to-refresh marks an overscroll past the top and reloads on the finger's lift.
 */
package com.vivo.jsbridge.action;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带js桥接的WebView：自身即是桥接消息的接收方
 */
public class BridgeWebView extends WebView implements BridgeCallback {

    private final InterceptingWebViewClient webViewClient;
    private final WebChromeDelegate chromeDelegate;
    /**
     * First in, first out; filled by receiveMessage and emptied by flushMessages.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * One handler per action name; registering a name again replaces its handler, and an unknown
     * name gives null.
     */
    private final Map<String, ActionHandler> actionHandlers = new HashMap<>();
    private boolean pullRefresh;
    private boolean pulled;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // The view is passed twice because it is both the WebView and its own BridgeCallback.
        webViewClient = new InterceptingWebViewClient(context, this, this);
        chromeDelegate = new WebChromeDelegate(context);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeDelegate);
        setDownloadListener(new ViewDownloadListener(context));
    }

    public void setPageListener(PageEventListener listener) {
        webViewClient.setPageListener(listener);
        chromeDelegate.setPageListener(listener);
    }

    public void registerActionHandler(String action, ActionHandler handler) {
        actionHandlers.put(action, handler);
    }

    @Override
    public ActionHandler getActionHandler(String action) {
        return actionHandlers.get(action);
    }

    @Override
    public void receiveMessage(String url) {
        messages.add(url);
    }

    @Override
    public void flushMessages() {
        while (!messages.isEmpty()) {
            // Taking from the front keeps the sending order, and a message queued while another is
            // handled is still drained by this loop.
            String url = messages.remove(0);
            webViewClient.invokeBridge(UrlUtils.getUrlPath(url), UrlUtils.getQueryValue(url), UrlUtils.getQueryId(url));
        }
    }

    @Override
    public void invokeCallback(String callbackId, String error, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId);
            // org.json drops a key whose value is null, so a null error or data is left out of the
            // message.
            message.put("error", error);
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadUrl("javascript:JsBridge.onCallback(" + message + ")");
    }

    /**
     * 设置下拉刷新：开启后在页面顶部下拉并松手时重新加载
     */
    public void setPullRefresh(boolean enable) {
        pullRefresh = enable;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only a touch-driven pull downward (deltaY below 0) while already at the top marks a
        // pull; flings and scrolls inside the page do not.
        if (pullRefresh && isTouchEvent && scrollY == 0 && deltaY < 0) {
            pulled = true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked before the event reaches WebView, and cleared first so that one lift reloads
        // only once.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled) {
            pulled = false;
            reload();
        }
        return super.onTouchEvent(event);
    }
}
