/*
 * Handles splash ad load status and logs every status at error level. Status 3 shows the splash in
 * the AdManager's activity, with a nested callback that destroys the ad on status 4. A load status
 * of 4 destroys the ad directly.
 */
package com.game.MadDemolition;

import android.util.Log;

final class SplashAdCallback implements AdCallback {
    final AdManager adManager;

    SplashAdCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onAdStatus(int status) {
        Log.e(KeyedStringDecoder.decode("J2o1JEcaWyl8XhRPBxA=", "g*ud4r4^50"), KeyedStringDecoder.decode("IFk0AGYXRytZRF0=", "g*ud4r4^50") + status);
        if (3 == status) {
            AdSdkHelper.showSplash(adManager.activity, new AdCallback() {
                @Override
                public final void onAdStatus(int status) {
                    Log.e(KeyedStringDecoder.decode("J2o1JEcaWyl8XhRPBxA=", "g*ud4r4^50"), KeyedStringDecoder.decode("IFk0AGYXRytZRF0=", "g*ud4r4^50") + status);
                    if (4 == status) AdSdkHelper.destroyAd();
                }
            }, "");
        } else if (4 == status) {
            AdSdkHelper.destroyAd();
        }
    }
}
