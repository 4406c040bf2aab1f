/*
 * Reacts to banner ad status codes from the ad helper. Status 3 shows an interstitial at once,
 * status 1 shows one on every second occurrence, and status 4 stops ads. Both interstitial paths
 * first require the helper to be ready and the app to be in the foreground. Each destroys the ad
 * when the interstitial reports status 4.
 */
package com.game.MadDemolition;

import android.util.Log;

final class BannerRefreshCallback implements AdCallback {
    final AdManager adManager;

    BannerRefreshCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onAdStatus(int status) {
        Log.e(KeyedStringDecoder.decode("J2o1JA==", "g*ud4r4^50"), KeyedStringDecoder.decode("IFk0AGYXRytZRF0=", "g*ud4r4^50") + status);
        if (3 == status) {
            if (!AdSdkHelper.isReady()) return;
            if (!AdManager.isAppForeground(adManager.activity)) return;
            AdSdkHelper.showInterstitial(adManager.activity, new AdCallback() {
                @Override
                public final void onAdStatus(int status) {
                    Log.e(KeyedStringDecoder.decode("J2o1JA==", "g*ud4r4^50"), KeyedStringDecoder.decode("IFk0AGYXRytZRF0=", "g*ud4r4^50") + status);
                    if (4 == status) {
                        AdSdkHelper.destroyAd();
                    }
                }
            });
        } else if (1 == status) {
            // The count goes up before the checks, so odd counts return early: the 1st event
            // skips, the 2nd shows, the 3rd skips.
            adManager.interstitialCount++;
            if (adManager.interstitialCount % 2 != 0) return;
            if (!AdSdkHelper.isReady()) return;
            if (!AdManager.isAppForeground(adManager.activity)) return;
            AdSdkHelper.showInterstitial(adManager.activity, new AdCallback() {
                @Override
                public final void onAdStatus(int status) {
                    Log.e(KeyedStringDecoder.decode("J2o1JA==", "g*ud4r4^50"), KeyedStringDecoder.decode("IFk0AGYXRytZRF0=", "g*ud4r4^50") + status);
                    if (4 == status) {
                        AdSdkHelper.destroyAd();
                    }
                }
            });
        } else if (4 == status) {
            AdSdkHelper.stopAd();
        }
    }
}
