package com.vivo.ad.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

public class BannerView extends RelativeLayout {
    private BaseBannerAd bannerAd;
    private int bannerStyle = 0;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (BannerView.this.bannerAd instanceof BannerAd) {
                boolean unchecked = !((BannerAd) BannerView.this.bannerAd).isLayoutChecked();
                if (BannerView.this.isShown() && unchecked) {
                    ((BannerAd) BannerView.this.bannerAd).setLayoutChecked(true);
                    BannerView.this.updateBannerStyle();
                    ViewGroup parent = (ViewGroup) BannerView.this.getParent();
                    BannerView.this.adjustForPosition(parent);
                    BannerView.this.checkPlacement(parent);
                }
            }
            return true;
        }
    };
    private int deviceMinSize = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
    private int targetHeight = ((int) ((((float) this.deviceMinSize) * 17.0f) / 108.0f));
    // Expected height/width ratio of the banner container
    private float aspectRatio = (float) this.targetHeight / this.deviceMinSize;

    public BannerView(Activity activity, BannerAdParams params, BannerAdListener listener) {
        super(activity, null, -1);
        this.bannerAd = new BannerAd(activity, params, listener);
        addView(this.bannerAd.getView());
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    private void adjustForPosition(ViewGroup parent) {
        if (this.bannerStyle == 1) {
            adjustAd(parent);
        }
    }

    private void checkPlacement(ViewGroup parent) {
        if (this.bannerAd instanceof BannerAd) {
            BannerAd ad = (BannerAd) this.bannerAd;
            int placement = getPlacement(parent);
            if (placement == 1) {
                if (this.bannerStyle == 1 && isPortrait()) {
                    ad.resetLayoutParams();
                }
            } else if (placement != 2) {
            } else {
                if (this.bannerStyle == 1) {
                    VOpenLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                ad.reportError(1);
            }
        }
    }

    private boolean isPortrait() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    // 0: exact or empty size, 1: acceptable, 2: size or ratio too far off
    private int getPlacement(ViewGroup parent) {
        int[] coorsRightBottom = DeviceInfo.getRightBottom(parent);
        int[] coorsLeftTop = DeviceInfo.getLeftTop(parent);
        if (coorsLeftTop == null || coorsLeftTop.length <= 1 || coorsRightBottom == null || coorsRightBottom.length <= 1) {
            return 1;
        }
        int adWidth = Math.abs(coorsLeftTop[0] - coorsRightBottom[0]);
        int adHeight = Math.abs(coorsLeftTop[1] - coorsRightBottom[1]);
        if (adHeight == 0 || adWidth == 0) {
            return 0;
        }
        float adWhRatio = ((float) adHeight) / ((float) adWidth);
        if (!(adWhRatio == 0.0f || Math.abs(adWhRatio - this.aspectRatio) / adWhRatio <= 0.07)) {
            return 2;
        }
        if (Math.abs(((float) adWidth) - ((float) this.deviceMinSize)) / ((float) adWidth) > 0.5f || Math.abs(((float) adHeight) - ((float) this.targetHeight)) / ((float) adHeight) > 0.5f) {
            return 2;
        }
        if (this.deviceMinSize == adWidth && this.targetHeight == adHeight) {
            return 0;
        }
        return 1;
    }

    private void updateBannerStyle() {
        if (this.bannerAd instanceof BannerAd) {
            this.bannerStyle = ((BannerAd) this.bannerAd).getBannerStyle();
        }
    }

    private void adjustAd(ViewGroup parent) {
        if (parent != null) {
            int[] coorsLeftTop = DeviceInfo.getLeftTop(parent);
            int minSide = Math.min(DeviceInfo.getDeviceHeight(), DeviceInfo.getDeviceWidth());
            if (coorsLeftTop != null && coorsLeftTop.length > 1 && minSide > 0) {
                if (coorsLeftTop[1] * 2 < minSide) {
                    if (this.bannerAd instanceof BannerAd) {
                        ((BannerAd) this.bannerAd).layoutBottomRight();
                    }
                } else if (this.bannerAd instanceof BannerAd) {
                    ((BannerAd) this.bannerAd).layoutTopRight();
                }
            }
        }
    }

    public void destroy() {
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        this.bannerAd.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.bannerAd.setVisible(hasFocus);
        VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + hasFocus);
    }

    public void setRefresh(int refresh) {
        this.bannerAd.refresh(refresh);
    }
}
