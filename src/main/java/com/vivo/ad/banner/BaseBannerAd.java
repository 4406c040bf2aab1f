/*
 * Banner base on top of BaseAd: turns show, click, close and error events for the current ad into
 * reports and listener calls. Flags on each ad's mark info make the show, the third-party click
 * and the close each report only once per ad. A flag on the banner lets only one error reach the
 * listener until resetErrorState. Subclasses provide the view, refresh and release, and close
 * always ends in release.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.view.View;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.model.Constants;

public abstract class BaseBannerAd extends BaseAd {
    /**
     * Set by handleError and cleared only by resetErrorState.
     */
    private boolean errorReported = false;
    protected BannerAdListener listener;
    protected boolean visible = true;

    public abstract View getView();

    public abstract void refresh(int i);

    public abstract void release();

    public BaseBannerAd(Activity activity, BannerAdParams params, BannerAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    public void handleShow(ADItemData currentAd, int downX, int downY, int upX, int upY) {
        // Requires a listener, an ad, and no earlier show mark; the mark is set before reporting,
        // so repeat calls do nothing.
        if (this.listener != null && currentAd != null && !currentAd.getADMarkInfo().isReportShow()) {
            currentAd.getADMarkInfo().setReportShow(true);
            reportAdShow(currentAd, downX, downY, upX, upY);
            // The four values fill the area slots of the monitor report, and the click slots get
            // -999.
            reportAdThirdPartyEvent(currentAd, Constants.AdEventType.SHOW, -999, -999, -999, -999, downX, downY, upX, upY);
            this.listener.onAdShow();
        }
    }

    public void handleClick(ADItemData currentAd, int downX, int downY, int upX, int upY, boolean onActionButton) {
        // dealClick runs even without a listener; autoDownload comes from the ad's app info for
        // whether the action button was hit, and is false when there is no ad or no app info.
        dealClick(currentAd, (currentAd == null || currentAd.getNormalAppInfo() == null) ? false : currentAd.getNormalAppInfo().isAutoDownLoad(onActionButton));
        if (this.listener != null && currentAd != null) {
            // The internal click report goes out on every click, but the third-party click only
            // once per ad, through the mark flag.
            reportAdClick(currentAd, onActionButton, downX, downY, upX, upY);
            if (!currentAd.getADMarkInfo().isReportClick()) {
                reportAdThirdPartyEvent(currentAd, Constants.AdEventType.CLICK, downX, downY, upX, upY, -999, -999, -999, -999);
                currentAd.getADMarkInfo().setReportClick(true);
            }
            this.listener.onAdClick();
        }
    }

    public void handleError(AdError error) {
        // Only the first error reaches the listener; later ones are dropped until resetErrorState.
        if (this.listener != null && !this.errorReported) {
            this.errorReported = true;
            this.listener.onAdFailed(error);
        }
    }

    protected void resetErrorState() {
        this.errorReported = false;
    }

    public void close(ADItemData currentAd) {
        if (this.listener != null) {
            // The listener hears close first, then the close report (reason 4) goes out once per
            // ad, and release runs last.
            this.listener.onAdClose();
        }
        if (!(currentAd == null || currentAd.getADMarkInfo().isReportClose())) {
            reportAdClosed(currentAd, 4);
            currentAd.getADMarkInfo().setReportClose(true);
        }
        release();
    }

    public void notifyAdReady() {
        if (this.listener != null) {
            this.listener.onAdReady();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String getReportAdType() {
        // The literal passes through StringDecoder, which returns it unchanged.
        return StringDecoder.decode("VQ==");
    }
}
