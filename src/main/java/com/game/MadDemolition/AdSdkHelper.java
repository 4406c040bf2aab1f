/*
 * Static bridge between the game and the ad SDK's interstitial, banner and splash ads and its
 * payment call, turning each SDK listener event into a status code for an AdCallback. All state is
 * static and shared, so init(Activity) must run before any show call to give loadInterstitial an
 * activity. One interstitial is kept preloaded, with readiness and failure held in two flags.
 * showInterstitial stores the caller's callback for that ad's listener to use, and destroyAd
 * clears it and starts the next preload. Banners and the splash keep their own callbacks, and
 * stopAd ends banner refreshing through AdManager.
 */
package com.game.MadDemolition;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.banner.BannerView;
import com.vivo.ad.interstitial.InterstitialAdImpl;
import com.vivo.ad.interstitial.InterstitialAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/** Joins the game to the ad and payment SDKs; results go to an AdCallback (status codes there). */
public class AdSdkHelper {
    public static String SPLASH_AD_POSITION_ID;
    public static Class<?> mainActivityClass;
    static Activity activity;
    static BannerView banner;
    static boolean bannerStopped;
    static InterstitialAdImpl interstitial;
    static boolean interstitialReady;
    static boolean interstitialFailed;
    static AdCallback interstitialCallback;
    static VivoSplashAd splash;
    static AdCallback splashCallback;
    static boolean moveToBack;
    static float lastTouchX, lastTouchY;

    /**
     * Only stores the two values in static fields; it starts no SDK work and needs no Activity
     * yet.
     */
    public static void init(String splashPositionId, Class<?> mainClass) {
        SPLASH_AD_POSITION_ID = splashPositionId;
        mainActivityClass = mainClass;
    }

    /**
     * Must come before any show call: it sets the activity that loadInterstitial builds on and
     * starts the first preload.
     */
    public static void init(Activity gameActivity) {
        activity = gameActivity;
        loadInterstitial();
    }

    /**
     * Dispatch that tolerates null, so every SDK event can be forwarded even when no caller
     * registered a callback.
     */
    private static void tell(AdCallback callback, int status) {
        if (callback != null) callback.onAdStatus(status);
    }

    /**
     * Both flags are cleared before the new ad is built, so readiness or failure from an older ad
     * never carries over; each call replaces the previous instance.
     */
    private static void loadInterstitial() {
        interstitialReady = false;
        interstitialFailed = false;
        interstitial = new InterstitialAdImpl(activity, new InterstitialAdParams.Builder("").build(), new InterstitialAdListener() {
            public void onAdReady() {
                // Readiness is only recorded here; the game learns of it by polling isReady, not
                // through the callback.
                interstitialReady = true;
            }

            public void onAdShow() {
                // interstitialCallback is read when the event fires, so the callback stored by the
                // latest showInterstitial receives it.
                tell(interstitialCallback, 1);
            }

            public void onAdOpen() {
            }

            public void onAdClick() {
            }

            public void onAdFailed(AdError error) {
                // Marking failure makes the next isReady call start a fresh load.
                interstitialFailed = true;
                tell(interstitialCallback, 7);
            }

            public void onAdClose() {
                tell(interstitialCallback, 4);
            }
        });
        interstitial.load();
    }

    /** After a failed load, asking starts a new one, so a later call can show it. */
    public static boolean isReady() {
        if (interstitialFailed) loadInterstitial();
        // Right after a reload this is still false, because loadInterstitial clears
        // interstitialReady; a later call returns true once onAdReady has fired.
        return interstitial != null && interstitialReady;
    }

    public static void showInterstitial(Activity act, AdCallback callback) {
        // Not ready: the caller hears 7 at once and nothing is shown.
        if (!isReady()) {
            tell(callback, 7);
            return;
        }
        interstitialCallback = callback;
        // Cleared before show so the same loaded ad cannot be shown twice; isReady stays false
        // until a new load completes.
        interstitialReady = false;
        interstitial.show();
    }

    /** Drops the ad that was shown and closed; a new interstitial loads for the next turn. */
    public static void destroyAd() {
        // The splash is moved to a local and the fields are nulled before close, so any listener
        // event that arrives from this point on finds splashCallback null and goes nowhere.
        VivoSplashAd shown = splash;
        splash = null;
        splashCallback = null;
        if (shown != null) shown.close();
        // A non-null callback means an interstitial was shown since the last reset, so a new one
        // is loaded only then.
        if (interstitialCallback != null) {
            interstitialCallback = null;
            loadInterstitial();
        }
    }

    public static void showBanner(Activity act, LinearLayout container, final AdCallback callback, String positionId) {
        // Only one banner lives at a time: the previous one is destroyed before its replacement is
        // built.
        if (banner != null) banner.destroy();
        // Each banner's listener captures the callback passed with it, unlike the interstitial,
        // which reads a shared field.
        banner = new BannerView(act, new BannerAdParams.Builder(positionId).build(), new BannerAdListener() {
            public void onAdReady() {
                tell(callback, 3);
            }

            public void onAdShow() {
                tell(callback, 1);
            }

            public void onAdClick() {
            }

            public void onAdFailed(AdError error) {
                tell(callback, 7);
            }

            public void onAdClose() {
                tell(callback, 4);
            }
        });
        container.addView(banner);
    }

    /** Banner rotation interval in ms; negative once the player closed the banner. */
    public static int getRefreshInterval() {
        // Example: a refresh setting of 30 seconds gives 30000; once stopAd has run the result is
        // -1 whatever the setting.
        return bannerStopped ? -1 : FPSetting.getInstance().getBannerRefreshSeconds() * 1000;
    }

    public static void stopAd() {
        // Nothing in this class clears the flag again, so getRefreshInterval reports -1 from here
        // on.
        bannerStopped = true;
        // Removes AdManager's queued refreshTask from its handler, so a refresh that was already
        // scheduled does not run.
        AdManager.getInstance().handler.removeCallbacks(AdManager.getInstance().refreshTask);
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /** The SDK shows the splash as soon as it has one: present means ready, and showSplash takes over its callback. */
    public static void loadSplash(Activity act, AdCallback callback, String positionId) {
        // Stored before the ad is built, so listener events fired during loadAd already have a
        // target.
        splashCallback = callback;
        splash = new VivoSplashAd(act, new SplashAdListener() {
            public void onADPresent() {
                // splashCallback is read when the event fires, so a callback later set by
                // showSplash receives it.
                tell(splashCallback, 3);
            }

            public void onADClicked() {
            }

            public void onADDismissed() {
                tell(splashCallback, 4);
            }

            public void onNoAD(AdError error) {
                tell(splashCallback, 7);
            }
        }, new SplashAdParams.Builder(positionId).build());
        splash.loadAd();
    }

    public static void showSplash(Activity act, AdCallback callback, String positionId) {
        // splash is null before any loadSplash and after destroyAd, and the caller then hears 7.
        if (splash == null) {
            tell(callback, 7);
            return;
        }
        // Sends later splash events (dismissed, no ad) to this caller and reports 1 at once; this
        // method itself does not make anything appear.
        splashCallback = callback;
        tell(callback, 1);
    }

    public static void showPurchase(Activity act, final AdCallback callback, String productId) {
        // Each purchase gets an order number built from the current time in milliseconds.
        VivoPayInfo payInfo = new VivoPayInfo(String.valueOf(System.currentTimeMillis()), productId, "");
        VivoUnionSDK.pay(act, payInfo, new OrderResultEventHandler() {
            public void process(OrderResultInfo info) {
                // Any order status other than PAY_SUCCESS maps to 9.
                tell(callback, info.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_SUCCESS ? 6 : 9);
            }
        });
    }

    public static boolean shouldMoveToBack() {
        return moveToBack;
    }

    public static void onTouch(MotionEvent event) {
        // Raw screen coordinates, not coordinates relative to a view, are kept as the last touch
        // point.
        lastTouchX = event.getRawX();
        lastTouchY = event.getRawY();
    }
}
