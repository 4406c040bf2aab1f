package com.vivo.ad.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.AdActionButton;
import com.vivo.ad.view.AdWidgetClickListener;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialAdImpl extends InterstitialAd {
    private Activity activity;
    private NativeAdDialog dialog;
    private List<ADItemData> pendingAds = Collections.synchronizedList(new ArrayList());

    public InterstitialAdImpl(Activity activity, InterstitialAdParams params, InterstitialAdListener listener) {
        super(activity, params, listener);
        this.activity = activity;
    }

    @Override
    public void load() {
        fetchAd(4);
    }

    @Override
    public void show() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            if (this.pendingAds.size() == 0) {
                VADLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            this.currentAd = this.pendingAds.remove(0);
            AdMaterial adMaterial = this.currentAd.getAdMaterial();
            InterstitialDialogData data = new InterstitialDialogData();
            data.setTitle(getFitString(adMaterial.getTitle(), 8));
            data.setDescription(getFitString(adMaterial.getDescription(), 15));
            data.setAppAd(this.currentAd.isAppAd());
            data.setRpkAd(this.currentAd.isRpkAd());
            data.setAdStyle(this.currentAd.getAdStyle());
            data.setTag(this.currentAd.getTag());
            data.setAdLogo(this.currentAd.getAdLogo());
            data.setAdText(this.currentAd.getAdText());
            Deeplink deeplink = this.currentAd.getNormalDeeplink();
            Deeplink rpkDeeplink = this.currentAd.getRpkDeeplink();
            data.setDeeplinkAvailable(deeplink != null && 1 == deeplink.getStatus());
            data.setRpkDeeplinkAvailable(rpkDeeplink != null && 1 == rpkDeeplink.getStatus());
            data.setMaterialType(this.currentAd.getMaterialType());
            Bitmap poster = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
            if (poster == null) {
                fetchADFailure(new AdError(ERROR_MATERIAL, StringDecoder.decode(""), this.currentAd.getRequestID()));
                return;
            }
            if ((this.currentAd.isAppAd() || this.currentAd.isRpkAd()) && this.currentAd.getMaterialType() == 20) {
                data.setAppImage(poster);
            } else {
                data.setImage(poster);
            }
            final NormalAppInfo normalAppInfo = this.currentAd.getNormalAppInfo();
            this.dialog = new NativeAdDialog(this.mContext, normalAppInfo, data, new AdWidgetClickListener() {
                @Override
                public void onWidgetClick(View view, int downX, int downY, int upX, int upY, boolean onActionButton) {
                    VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + upX + " " + upY + " " + downX + " " + downY);
                    InterstitialAdImpl.this.handleClick(InterstitialAdImpl.this.currentAd, downX, downY, upX, upY, view instanceof AdActionButton);
                }
            });
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    InterstitialAdImpl.this.handleClose();
                }
            });
            this.dialog.setShowListener(new NativeAdDialog.ShowListener() {
                @Override
                public void onWindowBoundsReady(DialogInterface dialog, int downX, int downY, int upX, int upY) {
                    InterstitialAdImpl.this.handleShow(InterstitialAdImpl.this.currentAd, downX, downY, upX, upY);
                    InterstitialAdImpl.this.notifyAdOpen();
                }
            });
            AdConfig config = this.currentAd.getAdConfig();
            if (!(config == null || this.dialog == null)) {
                this.dialog.setInterstitialStyle(config.getInterstitialStyle());
            }
            if (this.activity != null && !this.activity.isFinishing()) {
                this.dialog.show();
            }
        } else {
            VOpenLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void fetchADFailure(final AdError adError) {
        if (this.pendingAds == null || this.pendingAds.size() <= 0) {
            reportAdRequestFailed(adError);
            TaskDispatcher.getInstance().dispatch(new Runnable() {
                @Override
                public void run() {
                    InterstitialAdImpl.this.handleError(adError);
                }
            });
            return;
        }
        notifyAdReady();
    }

    @Override
    public void fetchADSuccess(List<ADItemData> ads) {
        VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (ads == null || ads.size() == 0) {
            fetchADFailure(new AdError(ERROR_NO_AD, StringDecoder.decode("")));
            return;
        }
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData adItemData) {
                InterstitialAdImpl.this.pendingAds.add(adItemData);
                InterstitialAdImpl.this.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED);
                InterstitialAdImpl.this.reportAdRequestSuccess(adItemData);
                InterstitialAdImpl.this.notifyAdReady();
            }

            @Override
            public void onFail(AdError adError, long duration) {
                InterstitialAdImpl.this.fetchADFailure(InterstitialAdImpl.this.translateMDLoadAdError(item, adError));
            }
        });
        VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + (!TextUtils.isEmpty(item.getAdLogo())));
        if (!TextUtils.isEmpty(item.getAdLogo())) {
            fetchADMarkLogo(item, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onSuccess() {
                    VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onFail(AdError error) {
                    VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorCode());
                    VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorMsg());
                }
            });
        }
    }

    @Override
    public int getAdType() {
        return 4;
    }
}
