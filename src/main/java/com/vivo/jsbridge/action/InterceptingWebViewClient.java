package com.vivo.jsbridge.action;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.MadDemolition.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class InterceptingWebViewClient extends WebViewClient {

    private Context context;
    private PageEventListener pageListener;
    /**
     * 接收js回调native的url
     */
    private BridgeCallback urlHandler;
    /**
     * js与native桥接实现类
     */
    private JsBridgeHandler jsBridge;

    public static final Pattern appLinkPattern = Pattern.compile(
            StringDecoder.decode(""));

    public InterceptingWebViewClient(Context context, BridgeCallback urlHandler, BridgeWebView view) {
        this.context = context;
        this.urlHandler = urlHandler;
        this.jsBridge = createJsBridge();
        this.jsBridge.attach(context,view);
        this.jsBridge.setListener(urlHandler);
    }

    protected JsBridgeHandler createJsBridge() {
        return new JsBridgeHandler() {

            @Override
            public void p(String data, String callbackId) {

            }

            @Override
            public void q(String data, String callbackId) {

            }
        };
    }

    final Object invokeBridge(String action, String data, String callbackId) {
        try {
            String id = TextUtils.isEmpty(callbackId) ? "" : callbackId;
            Method method = jsBridge.getClass().getMethod(action, String.class, String.class);
            return method.invoke(jsBridge, data, id);
        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.sendResult(false, e.getMessage(), null);
        }
        return null;
    }

    /**
     * webview客户端事件监听
     *
     * @param listener
     */
    public void setPageListener(PageEventListener listener) {
        this.pageListener = listener;
    }

    /**
     * 根据url的scheme获取对应的包名，没有则返回null
     *
     * @param url
     * @return
     */
    final String findSchemePackage(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            HashMap<String, String> schemeMap = getSchemeMap();
            if (schemeMap.containsKey(scheme)) {
                return schemeMap.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否存在可以处理该intent的activity - 其intent-filter必须配置data标签（含host与path）
     *
     * @param intent
     * @return
     */
    private boolean canHandleIntent(Intent intent) {
        final int flags = PackageManager.GET_RESOLVED_FILTER;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, flags);
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (ResolveInfo info : infos) {
            IntentFilter filter = info.filter;
            boolean lacksData = filter == null
                    || filter.countDataAuthorities() == 0
                    || filter.countDataPaths() == 0;
            if (!lacksData) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前webview中的bitmap
     *
     * @param url
     * @param method
     * @param header
     * @return
     */
    protected Bitmap loadBitmap(String url, String method, Map<String, String> header) {
        return null;
    }

    /**
     * 获取compress format
     *
     * @param url
     * @return
     */
    protected Bitmap.CompressFormat getCompressFormat(String url) {
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * 压缩图片
     *
     * @param bitmap
     * @param quality
     * @param url
     * @return
     */
    private InputStream compressBitmap(Bitmap bitmap, int quality, String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(getCompressFormat(url), quality, out);
        InputStream is = new ByteArrayInputStream(out.toByteArray());
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    protected String getMimeType(String url, String method, Map<String, String> header) {
        return StringDecoder.decode("");
    }

    /**
     * 获取scheme map
     *
     * @return
     */
    protected HashMap<String, String> getSchemeMap() {
        return schemeMap;
    }

    protected String getEncoding(String url, String method, Map<String, String> header) {
        return StringDecoder.decode("");
    }

    static final HashMap<String, String> schemeMap = new HashMap<String, String>() {
        {
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
            put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        if (pageListener != null) pageListener.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        if (pageListener != null) pageListener.onPageStarted(url);
    }

    @Override
    public void onReceivedError(WebView webview, int code, String error, String url) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + code);
        if (pageListener != null) pageListener.onReceivedError(url);
        super.onReceivedError(webview, code, error, url);
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Bitmap bitmap = loadBitmap(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
        if (bitmap != null) {
            String mimeType = getMimeType(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
            String encoding = getEncoding(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
            return new WebResourceResponse(mimeType, encoding, compressBitmap(bitmap, 100, request.getUrl().toString()));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Bitmap bitmap = loadBitmap(url, null, null);
        if (bitmap != null) {
            String mimeType = getMimeType(url, null, null);
            String encoding = getEncoding(url, null, null);
            return new WebResourceResponse(mimeType, encoding, compressBitmap(bitmap, 100, url));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + url);
        if (urlHandler != null && UrlUtils.isJsScheme(url)) {
            try {
                String decodedUrl = URLDecoder.decode(url, StringDecoder.decode(""));
                urlHandler.receiveMessage(decodedUrl);
                urlHandler.flushMessages();
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        do {
            if (pageListener != null && pageListener.interceptUrl(url))
                return true;
            if (pageListener != null && pageListener.overrideUrlLoading(webview, url))
                return true;
        } while (false);

        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode("") + ex.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        if (appLinkPattern.matcher(url).matches()) {
            if (!canHandleIntent(intent))
                return false;
        }

        // try to find an app to handle the url
        final PackageManager packageManager = context.getPackageManager();
        // 没有可以处理的activity时直接拦截
        if (packageManager.resolveActivity(intent, 0) == null) {
            return true;
        } else {
            try {
                String packageName = findSchemePackage(url);
                if(intent != null && !TextUtils.isEmpty(packageName)){
                    intent.setPackage(packageName);
                }
                Activity context = (Activity) this.context;
                if (context.startActivityIfNeeded(intent, -1)) return true;
            } catch (Exception e) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        return false;
    }


}
