package com.vivo.ad.interstitial;

import android.app.Activity;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.model.Constants;

public abstract class InterstitialAd extends BaseAd {
    protected ADItemData currentAd;
    private boolean errorReported = false;
    protected InterstitialAdListener listener;

    public abstract void load();

    public abstract void show();

    public InterstitialAd(Activity activity, InterstitialAdParams adParams, InterstitialAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    protected void handleShow(ADItemData ad, int downX, int downY, int upX, int upY) {
        if (this.listener != null && !ad.getADMarkInfo().isReportShow()) {
            ad.getADMarkInfo().setReportShow(true);
            reportAdShow(ad, downX, downY, upX, upY);
            reportAdThirdPartyEvent(ad, Constants.AdEventType.SHOW, -999, -999, -999, -999, downX, downY, upX, upY);
            this.listener.onAdShow();
        }
    }

    protected void handleClick(ADItemData ad, int downX, int downY, int upX, int upY, boolean onActionButton) {
        dealClick(ad, (ad == null || ad.getNormalAppInfo() == null) ? false : ad.getNormalAppInfo().isAutoDownLoad(onActionButton));
        if (this.listener != null) {
            reportAdClick(ad, onActionButton, downX, downY, upX, upY);
            if (!ad.getADMarkInfo().isReportClick()) {
                reportAdThirdPartyEvent(ad, Constants.AdEventType.CLICK, downX, downY, upX, upY, -999, -999, -999, -999);
                ad.getADMarkInfo().setReportClick(true);
            }
            this.listener.onAdClick();
        }
    }

    protected void handleError(AdError error) {
        if (this.listener != null && !this.errorReported) {
            this.errorReported = true;
            this.listener.onAdFailed(error);
        }
    }

    protected void notifyAdReady() {
        if (this.listener != null) {
            this.listener.onAdReady();
        }
    }

    protected void notifyAdOpen() {
        if (this.listener != null) {
            this.listener.onAdOpen();
        }
    }

    protected void handleClose() {
        resetErrorState();
        if (this.listener != null) {
            this.listener.onAdClose();
        }
        if (!this.currentAd.getADMarkInfo().isReportClose()) {
            this.currentAd.getADMarkInfo().setReportClose(true);
            reportAdClosed(this.currentAd, 6);
        }
    }

    protected void resetErrorState() {
        this.errorReported = false;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode("Vg==");
    }
}
