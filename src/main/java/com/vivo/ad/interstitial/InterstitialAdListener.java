/*
 * Callbacks an interstitial ad makes to the app, from loading through showing, clicks and closing.
 */
package com.vivo.ad.interstitial;

import com.vivo.ad.model.AdError;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(AdError error);

    void onAdShow();

    void onAdOpen();

    void onAdClick();

    void onAdClose();
}
