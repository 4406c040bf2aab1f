/*
 * Base class for native actions that a page in a BridgeWebView calls, each taking a JSON string
 * and a callback id. attach and setListener must run first, because the actions use context,
 * webView and listener without null checks. Most actions check the data, parse it, act through
 * intents or system services, and report back through sendResult. The urlStack list is shared by
 * addPageUrl, removePageUrl and navigateBack, and decides whether back goes to the page or to the
 * Activity.
 */
package com.vivo.jsbridge.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.game.MadDemolition.StringDecoder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeHandler {

    /**
     * Page URLs in the order they were first added, with no duplicates. Only its size chooses
     * which branch navigateBack takes.
     */
    private ArrayList<String> urlStack = new ArrayList<>();
    private Context context;

    private BridgeWebView webView;

    private BridgeCallback listener;

    private InputMethodManager inputMethodManager;

    public abstract void p(String data, String callbackId);

    public abstract void q(String data, String callbackId);

    public void attach(Context context, BridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setListener(BridgeCallback listener) {
        this.listener = listener;
    }

    /**
     * Throws a RuntimeException for null or the empty string. Anything else passes, including a
     * string of spaces.
     */
    private void checkNotEmpty(Object object) {
        if (object == null || (object instanceof String && TextUtils.isEmpty((String) object))) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }

    public void showToast(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        // getString throws JSONException when the message key is absent, so no toast is shown. The
        // duration key is optional.
        String msg = jsonObject.getString(StringDecoder.decode(""));
        String time = ParamReader.readParam(StringDecoder.decode(""),jsonObject);
        Toast toast;
        // An empty duration falls back to LENGTH_SHORT. Otherwise Integer.valueOf parses it, so
        // "1" gives the value of LENGTH_LONG, and non-numeric text throws NumberFormatException.
        if(TextUtils.isEmpty(time)){
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }else{
            toast  = Toast.makeText(context, msg, Integer.valueOf(time));
        }
        toast.show();
    }

    public void sendResult(boolean result, String message, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), result);
            // Putting a null message removes the key instead of storing null, so a null network
            // type sends only the boolean.
            jsonObject.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Throws NullPointerException if setListener was never called. The middle argument is
        // always null.
        listener.invokeCallback(callbackId, null, jsonObject.toString());
    }


    public void copyToClipboard(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String content = jsonObject.getString(StringDecoder.decode(""));
        // Only the content key is required, and no result is sent back.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(StringDecoder.decode(""), content);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(mClipData);
    }


    public void checkAppInstalled(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String packageName = jsonObject.getString(StringDecoder.decode(""));
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which is printed and leaves
            // packageInfo null, so false is sent with an empty version.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean installed = packageInfo != null;
        String version = "";
        if (installed) {
            // For example, versionCode 12 and versionName 1.2 give "12", then the decoded
            // separator, then "1.2".
            version = packageInfo.versionCode + StringDecoder.decode("") + packageInfo.versionName;
            sendResult(true, version, callbackId);
        } else {
            sendResult(false, version, callbackId);
        }
    }

    public void openUrl(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String url = jsonObject.getString(StringDecoder.decode(""));
        String packageName = ParamReader.readParam(StringDecoder.decode(""), jsonObject);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(url));
        // When the optional package is given, the intent is limited to that app.
        // ActivityNotFoundException is thrown if that app cannot handle the URL.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            context.startActivity(intent);
            // Success echoes the original request JSON. Failure sends false with the exception
            // text.
            sendResult(true, data, callbackId);
        } catch (Exception e) {
            sendResult(false, e.getMessage(), callbackId);
            e.printStackTrace();
        }
    }

    public void launchApp(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String activityName = ParamReader.readParam(StringDecoder.decode(""), jsonObject);
        String packageName = jsonObject.getString(StringDecoder.decode(""));
        // With an activity name, the class name is built as packageName, a decoded separator and
        // activityName. Here a failing startActivity propagates and no result is sent.
        if (!TextUtils.isEmpty(activityName)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, packageName + StringDecoder.decode("") + activityName);
            intent.setComponent(cn);
            context.startActivity(intent);
            sendResult(true, data, callbackId);
        } else {
            // Without an activity name, the app's launch intent is used. An app with no launch
            // intent, or one that is not installed, gives null and a false result.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                sendResult(true, data, callbackId);
            } else {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                sendResult(false, StringDecoder.decode(""), callbackId);
            }
        }
    }

    public void openBrowser(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String url = jsonObject.getString(StringDecoder.decode(""));

        try {
            // One intent is tried with the first package, then with the second package after an
            // ActivityNotFoundException.
            Intent intent = new Intent(StringDecoder.decode(""));
            try {
                intent.setData(Uri.parse(url));
                intent.setPackage(StringDecoder.decode(""));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setPackage(StringDecoder.decode(""));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any other failure ends up here and retries with a fresh intent that has no package,
            // so the system picks the app. This action never sends a result.
            try {
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ee) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void reportNetworkType(String data, String callbackId) {
        // Always reports true, even when the network type is null and the message key is dropped.
        sendResult(true, getNetworkType(context), callbackId);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Returns null when there is no active network, when it is not CONNECTED, or when it is
        // neither Wi-Fi nor mobile.
        if (networkInfo == null) {
            return null;
        }

        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return networkInfo.getTypeName();
        }

        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Null extra info shows up as the text null through string concatenation.
            return networkInfo.getExtraInfo() + StringDecoder.decode("") + networkInfo.getSubtypeName();
        }
        return null;
    }

    public void addPageUrl(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String url = jsonObject.getString(StringDecoder.decode(""));
        if (!urlStack.contains(url)) {
            urlStack.add(url);
        }
    }

    public void removePageUrl(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String url = jsonObject.getString(StringDecoder.decode(""));
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // Removes the one matching entry, and does nothing if the URL is absent.
        urlStack.remove(url);
    }

    public void navigateBack(String data, String callbackId) {
        if (urlStack.size() > 0) {
            // Loads one wrapped URL for each stored entry. Entries are not removed here, so only
            // removePageUrl can empty the list and make the Activity branch reachable again.
            for (int i = 0; i < urlStack.size(); i++) {
                String url = urlStack.get(i);
                webView.loadUrl(StringDecoder.decode("") + url + StringDecoder.decode(""));
            }
        } else {
            // Posted so that onBackPressed runs on the UI thread. A context that is not an
            // Activity does nothing.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * 强行隐藏键盘
     */
    public void hideKeyboard(String data, String callbackId) {
        // The service is looked up once and cached. The hide call is posted, so it uses the web
        // view's window token at the moment it runs.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        });
    }

    public void setOrientation(String data, String callbackId) throws JSONException {
        checkNotEmpty(data);
        JSONObject jsonObject = new JSONObject(data);
        String type = jsonObject.getString(StringDecoder.decode(""));
        Activity host;
        // Needs an Activity. Any other context logs a warning and returns before the value is
        // parsed.
        if (context instanceof Activity) {
            host = (Activity) context;
        } else {
            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        try {
            int orientation = Integer.parseInt(type);
            // Only 0 and 1 are applied; these are the ActivityInfo constants for landscape and
            // portrait. For example, "1" requests portrait, while "2" only logs a warning. A
            // non-numeric value is caught and logged below.
            if (orientation >= 0 && orientation <= 1) {
                host.setRequestedOrientation(orientation);
            } else {
                Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * 关闭当前页面
     */
    public void closePage(String data, String callbackId) {
        // Data is optional. When present, the listener's named handler runs first with the nested
        // object. Any failure is printed, so the Activity still finishes afterwards.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String action = jsonObject.getString(StringDecoder.decode(""));
                ActionHandler handler = listener.getActionHandler(action);
                if (handler != null) {
                    handler.handle(jsonObject.getJSONObject(StringDecoder.decode("")).toString(), callbackId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 设置全屏
     */
    public void setFullScreen(String data, String callbackId) {
        // Null or empty data throws to the caller before the try block; later failures are only
        // printed.
        checkNotEmpty(data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String fullScreen = jsonObject.getString(StringDecoder.decode(""));
                // Only an exact match with the decoded value turns full screen on, and any other
                // text turns it off. A context that is not an Activity fails the cast and is
                // caught below.
                if (StringDecoder.decode("").equals(fullScreen)) {
                    WebChromeDelegate.setFullScreen((Activity) context, true, null);
                } else {
                    WebChromeDelegate.setFullScreen((Activity) context, false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置下拉刷新
     */
    public void setPullRefresh(String data, String callbackId) {
        checkNotEmpty(data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String pullRefresh = jsonObject.getString(StringDecoder.decode(""));
                // Only the decoded value enables pull refresh; any other text disables it.
                if (StringDecoder.decode("").equals(pullRefresh)) {
                    webView.setPullRefresh(true);
                } else {
                    webView.setPullRefresh(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
