/*
 * Holds the text, flags, style numbers and decoded images of one interstitial ad as a plain
 * mutable bean, so the dialog reads them without touching the ad's JSON model. Every field starts
 * null, false or 0 until its setter runs, and no value is checked or copied on the way in or out.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;

// What NativeAdDialog shows, filled by InterstitialAdImpl.show()
public class InterstitialDialogData {
    private String title;
    private String description;
    private boolean appAd;
    private boolean rpkAd;
    private int adStyle;
    /**
     * Read back through getAdTag, not getTag.
     */
    private String tag;
    private String adLogo;
    private String adText;
    private boolean deeplinkAvailable;
    /**
     * Kept apart from deeplinkAvailable, so the rpk link and the normal link can each be available
     * on its own.
     */
    private boolean rpkDeeplinkAvailable;
    private int materialType;
    /**
     * The app's icon, read back through getIconBitmap.
     */
    private Bitmap appImage;
    /**
     * The main ad image, read back through getImageBitmap.
     */
    private Bitmap image;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setAppAd(boolean appAd) {
        this.appAd = appAd;
    }

    public boolean isAppAd() {
        return this.appAd;
    }

    public void setRpkAd(boolean rpkAd) {
        this.rpkAd = rpkAd;
    }

    public boolean isRpkAd() {
        return this.rpkAd;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return this.adStyle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAdTag() {
        return this.tag;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdLogo() {
        return this.adLogo;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getAdText() {
        return this.adText;
    }

    public void setDeeplinkAvailable(boolean deeplinkAvailable) {
        this.deeplinkAvailable = deeplinkAvailable;
    }

    public boolean isDeeplinkAvailable() {
        return this.deeplinkAvailable;
    }

    public void setRpkDeeplinkAvailable(boolean rpkDeeplinkAvailable) {
        this.rpkDeeplinkAvailable = rpkDeeplinkAvailable;
    }

    public boolean isRpkDeeplinkAvailable() {
        return this.rpkDeeplinkAvailable;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return this.materialType;
    }

    public void setAppImage(Bitmap appImage) {
        this.appImage = appImage;
    }

    public Bitmap getIconBitmap() {
        return this.appImage;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImageBitmap() {
        return this.image;
    }
}
