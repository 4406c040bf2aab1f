/*
 * Events a banner reports to its owner: ready, shown, clicked, closed and failed.
 */
package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

public interface BannerAdListener {
    void onAdShow();

    void onAdFailed(AdError error);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
