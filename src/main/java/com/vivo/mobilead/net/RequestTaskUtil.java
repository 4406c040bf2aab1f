/*
 * Holds the SDK's server calls and the listener interfaces they report to. StrategyRequest is a
 * Runnable for a background thread: it GETs the strategy url through get and parses the body. On
 * success it stores the StrategyModel in FPSetting before telling the listener; any failure
 * becomes onFail. Listeners are called on whichever thread ran the request.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The ad SDK's requests to its server. */
public class RequestTaskUtil {

    public interface ADMaterialsLoadListener {
        void onSuccess(ADItemData data);

        void onFail(AdError error, long timeCost);
    }

    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    public interface ADStrategyListener {
        void onGet(StrategyModel result);

        void onFail(int code, String reason);
    }

    /** Asks the server for this app's SDK settings and keeps them in FPSetting. */
    public static class StrategyRequest implements Runnable {
        private final String appId;
        private final ADStrategyListener listener;

        public StrategyRequest(String appId, ADStrategyListener listener) {
            this.appId = appId;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The appId is form-encoded, e.g. "a b&c" becomes "a+b%26c". A body that is not
                // JSON makes the constructor throw and ends in the catch.
                JSONObject json = new JSONObject(get(Constants.strategyUrl() + "?appId=" + encode(appId)));
                // A missing code counts as -1, so only an explicit 0 is success.
                int code = json.optInt("code", -1);
                if (code != 0) {
                    listener.onFail(code, json.optString("msg"));
                    return;
                }
                StrategyModel model = new StrategyModel(json);
                // Stored before onGet, so a listener that reads FPSetting already sees the new
                // settings.
                FPSetting.getInstance().setStrategy(model);
                listener.onGet(model);
            } catch (Exception e) {
                // Network, HTTP status and parse failures all arrive here as code -1; a null
                // message becomes the text "null".
                listener.onFail(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    public static String encode(String value) {
        try {
            // null becomes the empty string rather than the text "null".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** GETs the url and returns the answer's body; throws on a failed request or a non-2xx answer. */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            int status = conn.getResponseCode();
            // getResponseCode opens the connection. For a status outside 200 to 299 the body is
            // not read, and the exception carries the status and the url.
            if (status < 200 || status > 299) throw new IOException("HTTP " + status + " " + url);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until read stops returning a positive count. All bytes are then decoded as
                // UTF-8 at once, so a multi-byte character split across two reads stays intact.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on every throw, after the stream is closed.
            conn.disconnect();
        }
    }
}
