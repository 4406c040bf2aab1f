/*
 * Subclasses supply the ad type and receive the results. fetchAd builds the request URL, runs it
 * on WorkerThread, parses the JSON answer into ADItemData and posts either the list or one AdError
 * through mainHandler, so fetchADSuccess and fetchADFailure run on the main thread. Material and
 * logo loads use the same pattern: work on a worker thread, then a listener call on the main
 * thread. Clicks resolve to a deeplink, store page or landing URL opened through an ACTION_VIEW
 * intent. Every internal report follows one path: parameters in insertion order, URL-encoded,
 * substituted into the report URL and queued as an EventRecord with the app's package name.
 */
package com.vivo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache2.PendingTipManager;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.manager.AdEventManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of a position: asks the server for it on a worker thread and hands the answer to
 * fetchADSuccess / fetchADFailure on the main thread, loads its images through MaterialHelper,
 * and reports what happens to it through AdEventManager.
 */
public abstract class BaseAd {
    private static final String TAG = "BaseAd";
    /** The server's answer could not be had. */
    public static final int ERROR_NETWORK = 101;
    /** The server's answer could not be read. */
    public static final int ERROR_ANSWER = 102;
    /** An image of the ad could not be loaded. */
    public static final int ERROR_MATERIAL = 105;
    /** The server has no ad for the position. */
    public static final int ERROR_NO_AD = 108;

    /**
     * The activity is held as a plain Context; it starts click intents and supplies the package
     * name for every event record.
     */
    protected Context mContext;
    protected final String positionId;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseAd(Activity activity, BannerAdParams params) {
        this(activity, params.getPositionId());
    }

    public BaseAd(Activity activity, InterstitialAdParams params) {
        this(activity, params.getPositionId());
    }

    /**
     * Both public constructors funnel here, taking the position id from their params.
     */
    protected BaseAd(Activity activity, String positionId) {
        this.mContext = activity;
        this.positionId = positionId;
    }

    /**
     * The adType value written into every report made through report().
     */
    public abstract String getReportAdType();

    public abstract int getAdType();

    public abstract void fetchADSuccess(List<ADItemData> ads);

    public abstract void fetchADFailure(AdError error);

    protected void fetchAd(final int adType) {
        // Asks for one ad (count=1). Example: position P1 with ad type 3 gives
        // ...?positionId=P1&adType=3&appId=<encoded app id>&count=1; the position and app ids are
        // encoded, the type goes in as a number.
        final String url = Constants.adUrl() + "?positionId=" + RequestTaskUtil.encode(positionId)
                + "&adType=" + adType
                + "&appId=" + RequestTaskUtil.encode(VivoAdManager.getInstance().getVivoAppID())
                + "&count=1";
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // A network failure of any kind becomes ERROR_NETWORK (101) and ends the task;
                    // no parsing is tried.
                    body = RequestTaskUtil.get(url);
                } catch (Exception e) {
                    failOnMain(new AdError(ERROR_NETWORK, "request failed: " + e.getMessage()));
                    return;
                }
                final List<ADItemData> ads = new ArrayList<>();
                try {
                    JSONObject answer = new JSONObject(body);
                    // A missing code reads as -1, so an answer without one is handled like any
                    // non-zero code: ERROR_NO_AD (108) with the server's msg.
                    if (answer.optInt("code", -1) != 0) {
                        failOnMain(new AdError(ERROR_NO_AD, answer.optString("msg")));
                        return;
                    }
                    // With no "ads" array the list stays empty and still goes to fetchADSuccess,
                    // so subclasses must handle zero ads.
                    JSONArray array = answer.optJSONArray("ads");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // One malformed entry fails the whole answer with ERROR_ANSWER, and
                        // entries already parsed are dropped.
                        ads.add(new ADItemData(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    failOnMain(new AdError(ERROR_ANSWER, "bad answer: " + e.getMessage()));
                    return;
                }
                // Reached only when every step succeeded; each failure path posts its own error
                // and returns, so each fetch posts exactly one result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchADSuccess(ads);
                    }
                });
            }
        });
    }

    /**
     * Posting keeps fetchADFailure on the main thread, like fetchADSuccess.
     */
    private void failOnMain(final AdError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fetchADFailure(error);
            }
        });
    }

    /** Loads every image of the ad's material; the listener hears on the main thread. */
    protected void fetchADMaterial(final ADItemData ad, final RequestTaskUtil.ADMaterialsLoadListener listener) {
        // Start time for the elapsed milliseconds passed to onFail.
        final long start = System.currentTimeMillis();
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                AdError error = null;
                AdMaterial material = ad.getAdMaterial();
                // An ad with no material or with no image URLs fails at once with ERROR_MATERIAL
                // (105), tagged with its request id.
                if (material == null || material.getImageUrls().isEmpty()) {
                    error = new AdError(ERROR_MATERIAL, "no material", ad.getRequestID());
                } else {
                    try {
                        // Images load in order and the first exception ends the loop; the whole
                        // material then counts as failed.
                        for (String url : material.getImageUrls()) MaterialHelper.from().load(url);
                    } catch (Exception e) {
                        error = new AdError(ERROR_MATERIAL, "material: " + e.getMessage(), ad.getRequestID());
                    }
                }
                // Copied into a final local so the main-thread Runnable can read it.
                final AdError result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Elapsed time is measured when the main thread runs this, so queue delay
                        // is included: a failure posted 250 ms after start and run 20 ms later
                        // reports 270.
                        if (result == null) listener.onSuccess(ad);
                        else listener.onFail(result, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    /** Loads the ad's mark logo; the listener hears on the main thread. */
    protected void fetchADMarkLogo(final ADItemData ad, final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                AdError error = null;
                try {
                    // A single load; any exception becomes ERROR_MATERIAL with the ad's request
                    // id, so logo and material failures share one code.
                    MaterialHelper.from().load(ad.getAdLogo());
                } catch (Exception e) {
                    error = new AdError(ERROR_MATERIAL, "logo: " + e.getMessage(), ad.getRequestID());
                }
                final AdError result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) listener.onSuccess();
                        else listener.onFail(result);
                    }
                });
            }
        });
    }

    protected AdError carryADInfoToADError(ADItemData ad, AdError error) {
        // If either argument is null, the error comes back unchanged, which may be null.
        if (ad == null || error == null) return error;
        // A new AdError with the same code and message plus the ad's request id; the given error
        // object is left as it was.
        return new AdError(error.getErrorCode(), error.getErrorMsg(), ad.getRequestID());
    }

    /** A material load failure as the ad's load failure. */
    protected AdError translateMDLoadAdError(ADItemData ad, AdError error) {
        // Whatever code the material error had is replaced by ERROR_MATERIAL; only its message
        // survives, and the ad's request id is added.
        return carryADInfoToADError(ad, new AdError(ERROR_MATERIAL, error.getErrorMsg()));
    }

    /** The text cut to at most maxLength characters, "..." marking the cut. */
    protected String getFitString(String text, int maxLength) {
        if (text == null) return "";
        // Example: "Hello world" with maxLength 5 gives "Hello...", eight characters, because the
        // marker adds to the limit; null gives an empty string.
        return text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }

    /**
     * Opens what a click on the ad leads to: its deeplink when that may be opened, the app's
     * store page for an app ad that asks to download, else its landing page.
     */
    protected void dealClick(ADItemData ad, boolean autoDownload) {
        if (ad == null) return;
        NormalAppInfo app = ad.getNormalAppInfo();
        // No app info counts as not installed, so only an rpk ad can then use its deeplink.
        boolean installed = app != null && CommonHelper.isAppInstalled(mContext, app.getAppPackage());
        // rpk ads use their own deeplink, every other ad the normal one.
        Deeplink deeplink = ad.isRpkAd() ? ad.getRpkDeeplink() : ad.getNormalDeeplink();
        String url = ad.getLinkUrl();
        // The deeplink wins only with status 1 and when it can open: always for an rpk ad,
        // otherwise only when the app is installed.
        if (deeplink != null && deeplink.getStatus() == 1 && (ad.isRpkAd() || installed)) {
            url = deeplink.getUrl();
        } else if (ad.isAppAd() && app != null && !installed && autoDownload) {
            url = "market://details?id=" + app.getAppPackage();
            PendingTipManager.getInstance().addPending(app.getAppPackage());
            PendingTipManager.getInstance().registerTipReceiver();
        }
        // No URL from any branch means the click opens nothing.
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the intent is started from mContext as a plain Context,
            // not through an Activity method.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // A URL that no app can handle is logged and swallowed, so a click never ends in an
            // exception.
            VADLog.e(TAG, "can't open " + url, e);
        }
    }

    protected void reportAdRequestSuccess(ADItemData ad) {
        report("request", ad, null);
    }

    protected void reportAdRequestFailed(AdError error) {
        // A failed request has no ad, so only code and message go in, with no adId or requestId.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(error.getErrorCode()));
        params.put("msg", error.getErrorMsg());
        report("request_failed", null, params);
    }

    protected void reportAdShow(ADItemData ad, int left, int top, int right, int bottom) {
        // The shown area's edges go in as left, top, right and bottom.
        report("show", ad, area(left, top, right, bottom));
    }

    protected void reportAdClick(ADItemData ad, boolean onActionButton, int downX, int downY, int upX, int upY) {
        // The click points fill the four area keys: down x and y as left and top, up x and y as
        // right and bottom.
        Map<String, String> params = area(downX, downY, upX, upY);
        // 1 when the click hit the action button, otherwise 0.
        params.put("button", onActionButton ? "1" : "0");
        report("click", ad, params);
    }

    protected void reportAdClosed(ADItemData ad, int reason) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(reason));
        report("close", ad, params);
    }

    protected void reportBannerError(ADItemData ad, int errorCode) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", String.valueOf(errorCode));
        report("error", ad, params);
    }

    protected void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType type) {
        // -999 in all eight positions marks no click point and no area.
        reportAdThirdPartyEvent(ad, type, -999, -999, -999, -999, -999, -999, -999, -999);
    }

    /** Calls the ad's monitor urls of the event with the click point and the shown area (-999: none). */
    protected void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType type, int downX, int downY,
                                           int upX, int upY, int left, int top, int right, int bottom) {
        // Without an ad there are no monitor URLs, so nothing is reported.
        if (ad == null) return;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dx", String.valueOf(downX));
        params.put("dy", String.valueOf(downY));
        params.put("ux", String.valueOf(upX));
        params.put("uy", String.valueOf(upY));
        params.putAll(area(left, top, right, bottom));
        // Each monitor URL for the event type gets its own record with the same parameters, tagged
        // with that type.
        for (String url : ad.getMonitorUrls(type)) {
            EventRecord record = new EventRecord(EventRecord.replaceParams(url, params), mContext.getPackageName());
            record.setEventType(type);
            AdEventManager.getInstance().reportEvent(record);
        }
    }

    /**
     * A fresh mutable map on every call, so callers may add keys to it.
     */
    private static Map<String, String> area(int left, int top, int right, int bottom) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("left", String.valueOf(left));
        params.put("top", String.valueOf(top));
        params.put("right", String.valueOf(right));
        params.put("bottom", String.valueOf(bottom));
        return params;
    }

    private void report(String type, ADItemData ad, Map<String, String> extra) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        // Every report carries the subclass's report type and this ad's position.
        params.put("adType", getReportAdType());
        params.put("positionId", positionId);
        // Ad ids are added only when there is an ad; request failures pass null.
        if (ad != null) {
            params.put("adId", ad.getAdId());
            params.put("requestId", ad.getRequestID());
        }
        // Extras are added after the base keys and overwrite any key with the same name.
        if (extra != null) params.putAll(extra);
        // Values are URL-encoded in place before they are substituted into the report URL.
        for (Map.Entry<String, String> entry : params.entrySet()) entry.setValue(Uri.encode(entry.getValue()));
        AdEventManager.getInstance().reportEvent(
                new EventRecord(EventRecord.replaceParams(Constants.reportUrl(), params), mContext.getPackageName()));
    }
}
