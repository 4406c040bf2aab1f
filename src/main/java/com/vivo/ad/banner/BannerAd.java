/*
 * Builds and drives a banner ad view: a white container sized from the shorter screen side that
 * holds either one full-bleed image or an icon, title, description and action button, plus a close
 * control and a tag strip. The base class requests ads; fetchADSuccess takes the first item, loads
 * its material, swaps adData, renders and schedules the next refresh. refreshRunnable, the attach
 * listener and fetchADFailure each remove any pending copy of the same runnable before posting it,
 * so at most one refresh waits on the shared handler. Once adClosed is set by the close button or
 * release, fetching and rendering stop, while a pre-draw listener reports exposure whenever the
 * container is shown.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.AdActionButton;
import com.vivo.ad.view.AdContainerView;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdWidgetClickListener;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.List;

public class BannerAd extends BaseBannerAd implements AdWidgetClickListener {
   /**
    * Replaced by layoutTopRight and layoutBottomRight and applied to closeContainer, which keeps
    * the close control in the left corner.
    */
   private RelativeLayout.LayoutParams closeLayoutParams;
   private AdContainerView adContainer;
   /**
    * Ad currently on screen. It is set only when a material load succeeds and is null before that.
    * Clicks, exposure, close and error reports all read it.
    */
   private ADItemData adData;
   /**
    * Delay used by scheduleRefresh. The runnable sets it to refreshSeconds when it fetches, or to
    * 5 while the banner is hidden.
    */
   private int currentRefreshSeconds;
   private ImageView closeIcon;
   private LinearLayout closeContainer;
   private LinearLayout tagLayout;
   /**
    * Set in initViews to the shorter screen side; containerHeight keeps the 108:17 ratio to it.
    */
   private int containerWidth;
   /**
    * Banner style from the AdConfig of the last successful ad; stays 0 until an ad carries a
    * config.
    */
   private int bannerStyle;

   private AdActionButton actionButton;
   private RelativeLayout.LayoutParams tagLayoutParams;
   private int containerHeight;
   /**
    * One instance is reused so removeCallbacks can cancel the pending post before a new one is
    * queued.
    */
   private final Runnable refreshRunnable;
   private AdImageView bannerImage;
   private RoundImageView mainImage;
   private TextView titleText;
   private TextView descText;
   /**
    * Ad that the latest success replaced. reportExposure reports its close once and then marks it.
    */
   private ADItemData previousAdData;
   /**
    * Exposed through setLayoutChecked and isLayoutChecked; resetErrorState clears it on every
    * refresh tick.
    */
   private boolean layoutChecked;
   /**
    * Once true, the runnable, the attach listener, fetchADFailure and material success all return
    * without fetching or rendering.
    */
   private boolean adClosed;

   /**
    * Read by showAdViews and showImageOnly to decide whether the close icon is visible.
    */
   private boolean closeIconVisible = true;

   /**
    * Only ever grows: setRefreshInterval and refresh keep the larger of the current and the new
    * value.
    */
   private int refreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();

   /**
    * Static ids let the title and description use RIGHT_OF and LEFT_OF rules against the icon and
    * the action button.
    */
   private static final int mainImageId = ViewIdUtil.generateViewId();
   private static final int actionButtonId = ViewIdUtil.generateViewId();

   public BannerAd(Activity activity, BannerAdParams options, BannerAdListener listener) {
      super(activity, options, listener);
      this.adClosed = false;
      // Starting delay for the first scheduleRefresh, before any runnable tick changes it.
      this.currentRefreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();
      this.containerWidth = 0;
      this.containerHeight = 0;
      this.bannerStyle = 0;
      this.layoutChecked = false;
      // Reloads the banner when it is visible, otherwise checks again in 5 seconds
      this.refreshRunnable = new Runnable() {
         @Override
         public void run() {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + BannerAd.this.adClosed + StringDecoder.decode("") + BannerAd.this.visible);
            if (BannerAd.this.adClosed) {
               VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
               // Runs before the visibility check, so layoutChecked is cleared on every tick,
               // whether it fetches or only re-polls.
               BannerAd.this.resetErrorState();
               if (CommonHelper.isViewVisible(BannerAd.this.mContext, BannerAd.this.adContainer) && BannerAd.this.visible) {
                  BannerAd.this.currentRefreshSeconds = BannerAd.this.refreshSeconds;
                  BannerAd.this.fetchAd(3);
               } else {
                  // A hidden banner makes no request; it polls every 5 seconds until it is both on
                  // screen and marked visible, and then fetches.
                  BannerAd.this.currentRefreshSeconds = 5;
                  BannerAd.this.scheduleRefresh();
               }
            }
         }
      };
      // initViews must run first because setListeners and registerPreDrawListener both use
      // adContainer, which it creates.
      this.initViews();
      this.setListeners();
      this.registerPreDrawListener();
      // The caller's interval can only raise the value. With a setting of 30, an option of 15
      // keeps 30 and an option of 60 gives 60.
      this.setRefreshInterval(options.getRefreshIntervalSeconds());
   }

   /**
    * Used for ads that are neither app nor rpk ads; showImageOnly hides the icon, texts and action
    * button.
    */
   private void showSingleImage(Bitmap bitmap) {
      this.bannerImage.setImageBitmap(bitmap);
      this.showImageOnly();
   }

   /**
    * Material type 20 fills the icon, title and description, with the title passed through
    * getFitString with a limit of 8 and the description with 15. Other types put the bitmap into
    * the full-bleed image. After the views are shown, updateAppButton picks the action button
    * background.
    */
   private void showMaterial(Bitmap iconBitmap, String titleStr, String descStr) {
      if (this.adData.getMaterialType() == 20) {
         this.mainImage.setImageBitmap(iconBitmap);
         this.titleText.setText(this.getFitString(titleStr, 8));
         this.descText.setText(this.getFitString(descStr, 15));
      } else {
         this.bannerImage.setImageBitmap(iconBitmap);
      }

      this.showAdViews();
      this.updateAppButton();
   }

   /**
    * Uses only the first image URL and looks its bitmap up through MaterialHelper. A null material
    * or a null bitmap goes to fetchADFailure as a material error, which also schedules the next
    * refresh.
    */
   private void renderAd(ADItemData adData) {
      AdMaterial adMaterial = adData.getAdMaterial();
      if (adMaterial == null) {
         this.fetchADFailure(new AdError(ERROR_MATERIAL, StringDecoder.decode(""), adData.getRequestID()));
      } else {
         Bitmap iconBitmap = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
         VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + adMaterial.getImageUrls().get(0));
         if (iconBitmap == null) {
            this.fetchADFailure(new AdError(ERROR_MATERIAL, StringDecoder.decode(""), adData.getRequestID()));
         } else {
            String titleStr = adMaterial.getTitle();
            String descStr = adMaterial.getDescription();
            // App and rpk ads get the icon and text layout; every other ad shows the image alone.
            if (adData.isAppAd() || adData.isRpkAd()) {
               this.showMaterial(iconBitmap, titleStr, descStr);
            } else {
               this.showSingleImage(iconBitmap);
            }

            // The tag content comes from the adData field, which the success callback sets before
            // calling renderAd.
            this.addTagLayout(this.adData);
         }
      }
   }

   /**
    * Same rule as refresh: a smaller value is ignored, so the interval never drops below the
    * global setting.
    */
   private void setRefreshInterval(int newInterval) {
      if (newInterval > this.refreshSeconds) {
         this.refreshSeconds = newInterval;
      }

   }

   /**
    * ViewUtils decides whether the item has tag content to show. The strip is removed before it is
    * added again, because Android throws if a view that already has a parent is added again, which
    * would otherwise happen from the second render on.
    */
   private void addTagLayout(ADItemData item) {
      if (item != null) {
         if (ViewUtils.isAddTagToContainer(this.mContext, item.getAdLogo(), item.getAdText(), item.getTag(), this.tagLayout)) {
            if (this.tagLayout != null) {
               this.adContainer.removeView(this.tagLayout);
            }

            this.adContainer.addView(this.tagLayout);
         }

      }
   }

   /**
    * Material type 20 gets a drawable with a pressed state; other types get a single fixed
    * drawable.
    */
   private void setDeeplinkButtonBackground(int materialType) {
      Context context = this.mContext;
      if (20 != materialType) {
        Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
         this.actionButton.setBackgroundDrawable(mDrawable);
      } else {
         Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
         Drawable mPressedDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
         Drawable stateListDrawable = AssetsTool.getStateListDrawable(context, mDrawable, mPressedDrawable);
         this.actionButton.setBackgroundDrawable(stateListDrawable);
      }

   }

   /**
    * The pending post is removed first, so repeated calls move the refresh later instead of
    * queuing several. The delay is in milliseconds, so 30 seconds becomes 30000.
    */
   private void scheduleRefresh() {
      HandlerHolder.getInstance().getHandler().removeCallbacks(this.refreshRunnable);
      HandlerHolder.getInstance().getHandler().postDelayed(this.refreshRunnable, this.currentRefreshSeconds * 1000);
   }

   /**
    * onPreDraw runs before every frame while the container is attached, so reportExposure can run
    * many times; nothing here limits how often. Returning true lets the frame draw. If
    * registration fails, the error is only logged and no exposure is reported.
    */
   private void registerPreDrawListener() {
      try {
         ViewTreeObserver viewTreeObserver = this.adContainer.getViewTreeObserver();
         viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
               if (BannerAd.this.adContainer != null && BannerAd.this.adContainer.isShown()) {
                  VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                  BannerAd.this.reportExposure();
               }

               return true;
            }
         });
      } catch (Exception ex) {
         VADLog.e(StringDecoder.decode(""), StringDecoder.decode(""), ex);
      }

   }

   /**
    * Attaching fetches at once and queues a refresh tick in 5 seconds. Detaching calls close but
    * leaves adClosed unset, so attaching again restarts fetching. The close control sets adClosed
    * before close, so pending ticks and callbacks stop.
    */
   private void setListeners() {
      this.adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
         @Override
         public void onViewAttachedToWindow(View v) {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            if (BannerAd.this.adClosed) {
               VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
               BannerAd.this.fetchAd(3);
               HandlerHolder.getInstance().getHandler().removeCallbacks(BannerAd.this.refreshRunnable);
               HandlerHolder.getInstance().getHandler().postDelayed(BannerAd.this.refreshRunnable, 5000L);
            }
         }

         @Override
         public void onViewDetachedFromWindow(View v) {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            BannerAd.this.close(BannerAd.this.adData);
         }
      });
      this.closeContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            BannerAd.this.adClosed = true;
            BannerAd.this.close(BannerAd.this.adData);
         }
      });
   }

   /**
    * Example: a 1080×2340 screen gives a width of 1080 and a height of 1080×17/108 = 170 pixels.
    * All widths and margins below are given in dp and converted through DensityUtils.
    */
   private void initViews() {
      int deviceWidth = DeviceInfo.getDeviceWidth();
      int deviceHeight = DeviceInfo.getDeviceHeight();
      int min = Math.min(deviceWidth, deviceHeight);
      this.containerWidth = min;
      this.containerHeight = (int)((float)(min * 17) / 108.0F);
      this.adContainer = new AdContainerView(this.mContext);
      this.adContainer.setOnADWidgetClickListener(this);
      this.closeIcon = new ImageView(this.mContext);
      this.mainImage = new RoundImageView(this.mContext, DensityUtils.dp2px(this.mContext, 7.67F));
      this.titleText = new TextView(this.mContext);
      this.descText = new TextView(this.mContext);
      this.actionButton = new AdActionButton(this.mContext);
      this.actionButton.setOnADWidgetClickListener(this);
      this.bannerImage = new AdImageView(this.mContext);
      this.bannerImage.setOnADWidgetClickListener(this);
      RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(this.containerWidth, this.containerHeight);
      containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      this.adContainer.setLayoutParams(containerLayoutParams);
      this.adContainer.setBackgroundColor(Color.WHITE);
      this.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
      ViewGroup.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.bannerImage.setLayoutParams(imageLayoutParams);
      Bitmap closeBitmap = AssetsTool.getBitmap(this.mContext, StringDecoder.decode(""));
      this.closeIcon.setImageBitmap(closeBitmap);
      int closeIconSize = DensityUtils.dp2px(this.mContext, 17.33f);
      RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
      this.closeIcon.setPadding(0, 0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F));
      this.closeIcon.setLayoutParams(closeIconLayoutParams);
      this.closeContainer = new LinearLayout(this.mContext);
      int closeContainerSize = DensityUtils.dp2px(this.mContext, 25.995f);
      this.closeLayoutParams = new RelativeLayout.LayoutParams(closeContainerSize, closeContainerSize);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      this.closeContainer.setLayoutParams(this.closeLayoutParams);
      this.closeContainer.setGravity(Gravity.TOP);
      this.closeContainer.addView(this.closeIcon);
      this.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      int mainImageSize = DensityUtils.dp2px(this.mContext, 42.67F);
      RelativeLayout.LayoutParams mainImageLayoutParams = new RelativeLayout.LayoutParams(mainImageSize, mainImageSize);
      mainImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      mainImageLayoutParams.leftMargin = DensityUtils.dp2px(this.mContext, 20.0F);
      this.mainImage.setLayoutParams(mainImageLayoutParams);
      // The id is needed so the RIGHT_OF rules on the title and description can find the icon.
      this.mainImage.setId(mainImageId);
      Drawable normalActionButtonDrawable = AssetsTool.getDrawable(this.mContext, StringDecoder.decode(""));
      Drawable pressedActionButtonDrawable = AssetsTool.getDrawable(this.mContext, StringDecoder.decode(""));
      StateListDrawable actionButtonDrawable = new StateListDrawable();
      // StateListDrawable takes the first state that matches, so the pressed state must be added
      // before the empty set, which matches every state.
      actionButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedActionButtonDrawable);
      actionButtonDrawable.addState(new int[0], normalActionButtonDrawable);
      this.actionButton.setBackgroundDrawable(actionButtonDrawable);
      RelativeLayout.LayoutParams actionButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.mContext, 83.33F), DensityUtils.dp2px(this.mContext, 26.67F));
      actionButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      actionButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      actionButtonLayoutParams.rightMargin = DensityUtils.dp2px(this.mContext, 23.33f);
      this.actionButton.setLayoutParams(actionButtonLayoutParams);
      this.actionButton.setId(actionButtonId);
      // The strip sits in the top right corner by default; layoutBottomRight moves it to the
      // bottom.
      this.tagLayout = new LinearLayout(this.mContext);
      this.tagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      this.tagLayout.setLayoutParams(this.tagLayoutParams);
      // setPadding takes raw pixels, so this 5 is not scaled by screen density the way the dp
      // values are.
      this.tagLayout.setPadding(0, 5, 0, 5);
      this.tagLayout.setGravity(Gravity.CENTER_VERTICAL);
      this.tagLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.tagLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
      this.titleText.setIncludeFontPadding(false);
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.67F);
      this.titleText.setTextColor(Color.parseColor(StringDecoder.decode("")));
      this.titleText.setEllipsize(TextUtils.TruncateAt.END);
      float textMarginLeft = 6.67f;
      float title_margin_top = 11.67f;
      // Between the icon and the action button, so a long title ends in an ellipsis instead of
      // overlapping the button.
      RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mainImageId);
      titleLayoutParams.addRule(RelativeLayout.LEFT_OF, actionButtonId);
      titleLayoutParams.leftMargin = DensityUtils.dp2px(this.mContext, textMarginLeft);
      titleLayoutParams.topMargin = DensityUtils.dp2px(this.mContext, title_margin_top);
      this.titleText.setLayoutParams(titleLayoutParams);
      this.titleText.setMaxLines(1);
      this.titleText.setEllipsize(TextUtils.TruncateAt.END);
      this.descText.setIncludeFontPadding(false);
      this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.67F);
      this.descText.setTextColor(Color.parseColor(StringDecoder.decode("")));
      float desc_margin_top = 34.33f;
      RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      descLayoutParams.addRule(RelativeLayout.RIGHT_OF, mainImageId);
      descLayoutParams.addRule(RelativeLayout.LEFT_OF, actionButtonId);
      descLayoutParams.leftMargin = DensityUtils.dp2px(this.mContext, textMarginLeft);
      descLayoutParams.topMargin = DensityUtils.dp2px(this.mContext, desc_margin_top);
      this.descText.setLayoutParams(descLayoutParams);
      this.descText.setMaxLines(1);
      this.descText.setEllipsize(TextUtils.TruncateAt.END);
      // Children added later are drawn on top, so the full-bleed image goes first and the close
      // control, icon, button and texts sit above it.
      this.adContainer.addView(this.bannerImage);
      this.adContainer.addView(this.closeContainer);
      this.adContainer.addView(this.mainImage);
      this.adContainer.addView(this.actionButton);
      this.adContainer.addView(this.titleText);
      this.adContainer.addView(this.descText);
      // The container stays hidden until the first ad is rendered.
      this.hideAll();
   }

   /**
    * Shows the container and switches between the icon and text layout for material type 20 and
    * the full-bleed image for other types. Ad style 6 hides the action button.
    */
   private void showAdViews() {
      this.adContainer.setVisibility(View.VISIBLE);
      if (this.adData.getMaterialType() == 20) {
         this.mainImage.setVisibility(View.VISIBLE);
         this.titleText.setVisibility(View.VISIBLE);
         this.descText.setVisibility(View.VISIBLE);
         this.bannerImage.setVisibility(View.GONE);
      } else {
         this.mainImage.setVisibility(View.GONE);
         this.titleText.setVisibility(View.GONE);
         this.descText.setVisibility(View.GONE);
         this.bannerImage.setVisibility(View.VISIBLE);
      }
      if (6 == this.adData.getAdStyle()) {
         this.actionButton.setVisibility(View.GONE);
      } else {
         this.actionButton.setVisibility(View.VISIBLE);
      }
      if (this.closeIconVisible) {
         this.closeIcon.setVisibility(View.VISIBLE);
      } else {
         this.closeIcon.setVisibility(View.GONE);
      }

   }

   /**
    * Hiding the container hides every child with it.
    */
   private void hideAll() {
      this.adContainer.setVisibility(View.GONE);
   }

   /**
    * Used for non-app ads: only the image and, if allowed, the close icon stay visible.
    */
   private void showImageOnly() {
      this.adContainer.setVisibility(View.VISIBLE);
      this.bannerImage.setVisibility(View.VISIBLE);
      if (this.closeIconVisible) {
         this.closeIcon.setVisibility(View.VISIBLE);
      } else {
         this.closeIcon.setVisibility(View.GONE);
      }

      this.actionButton.setVisibility(View.GONE);
      this.mainImage.setVisibility(View.GONE);
      this.titleText.setVisibility(View.GONE);
      this.descText.setVisibility(View.GONE);
   }

   /**
    * For an app ad, the action button background depends on whether the package is installed and
    * whether the deeplink status is 1, with type 20 getting a pressed state each time. An rpk ad
    * with an rpk deeplink status of 1 then overrides that choice. Without app info, the initViews
    * background stays unless the rpk rule applies.
    */
   private void updateAppButton() {
      int materialType = this.adData.getMaterialType();
      NormalAppInfo normalAppInfo = this.adData.getNormalAppInfo();
      boolean isShowDeepLinkBtn = false;
      if (normalAppInfo != null) {
         boolean isInstalled = CommonHelper.isAppInstalled(this.mContext, normalAppInfo.getAppPackage());
         if (isInstalled) {
            Deeplink deeplink = this.adData.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
               this.setDeeplinkButtonBackground(materialType);
            } else {
               Context context = this.mContext;
               if (20 != materialType) {
                  Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
                  this.actionButton.setBackgroundDrawable(mDrawable);
               } else {
                  Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
                  Drawable mPressedDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
                  Drawable stateListDrawable = AssetsTool.getStateListDrawable(context, mDrawable, mPressedDrawable);
                  this.actionButton.setBackgroundDrawable(stateListDrawable);
               }
            }
         } else {
            Context context = this.mContext;
            if (20 != materialType) {
               Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
               this.actionButton.setBackgroundDrawable(mDrawable);
            } else {
               Drawable mDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
               Drawable mPressedDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(""));
               Drawable stateListDrawable = AssetsTool.getStateListDrawable(context, mDrawable, mPressedDrawable);
               this.actionButton.setBackgroundDrawable(stateListDrawable);
            }
         }
      }

      Deeplink rpkDeeplink = this.adData.getRpkDeeplink();
      if (rpkDeeplink != null && 1 == rpkDeeplink.getStatus()) {
         isShowDeepLinkBtn = true;
      }

      if (this.adData.isRpkAd() && isShowDeepLinkBtn) {
         this.setDeeplinkButtonBackground(materialType);
      }

   }

   /**
    * Reports against the ad currently shown, which may still be null before the first success.
    */
   public void reportError(int errorCode) {
      this.reportBannerError(this.adData, errorCode);
   }

   /**
    * The action-button flag passed to handleClick comes from the type of the clicked view, not
    * from the isActionButtonClick argument.
    */
   @Override
   public void onWidgetClick(View v, int downX, int downY, int upX, int upY, boolean isActionButtonClick) {
      VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + upX + " " + upY + " " + downX + " " + downY);
      this.handleClick(this.adData, downX, downY, upX, upY, v instanceof AdActionButton);
   }

   public void setLayoutChecked(boolean layoutChecked) {
      this.layoutChecked = layoutChecked;
   }

   public boolean isLayoutChecked() {
      return this.layoutChecked;
   }

   /**
    * Coordinates are reported only when both arrays hold at least two entries. The replaced ad's
    * close is reported with code 5 and then marked in its ADMarkInfo, so later pre-draws skip it.
    */
   public void reportExposure() {
      int[] leftTop = DeviceInfo.getLeftTop(this.adContainer);
      int[] rightBottom = DeviceInfo.getRightBottom(this.adContainer);
      if (leftTop != null && leftTop.length > 1 && rightBottom != null && rightBottom.length > 1) {
         this.handleShow(this.adData, leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
      }

      if (this.previousAdData != null && !this.previousAdData.getADMarkInfo().isReportClose()) {
         this.reportAdClosed(this.previousAdData, 5);
         this.previousAdData.getADMarkInfo().setReportClose(true);
      }

   }

   /**
    * Same rule as setRefreshInterval: a value can only raise the interval, so refresh(10) has no
    * effect while it is 30.
    */
   @Override
   public void refresh(int seconds) {
      if (seconds > this.refreshSeconds) {
         this.refreshSeconds = seconds;
      }

   }

   /**
    * Replaces the fixed size from initViews so the container fills its parent.
    */
   public void resetLayoutParams() {
      RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.adContainer.setLayoutParams(containerLayoutParams);
   }

   public int getBannerStyle() {
      return this.bannerStyle;
   }

   /**
    * Puts the tag strip in the top right and the close control in the top left, with the icon
    * padded on its right and bottom.
    */
   public void layoutTopRight() {
      this.tagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      int closeContainerSize = DensityUtils.dp2px(this.mContext, 25.995F);
      this.closeLayoutParams = new RelativeLayout.LayoutParams(closeContainerSize, closeContainerSize);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      this.closeContainer.setGravity(Gravity.TOP);
      this.closeIcon.setPadding(0, 0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F));
      this.tagLayout.setLayoutParams(this.tagLayoutParams);
      this.closeContainer.setLayoutParams(this.closeLayoutParams);
   }

   /**
    * Mirror of layoutTopRight: the tag and the close control move to the bottom edge, and the icon
    * padding moves to its top and right.
    */
   public void layoutBottomRight() {
      this.tagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      int closeContainerSize = DensityUtils.dp2px(this.mContext, 25.995F);
      this.closeLayoutParams = new RelativeLayout.LayoutParams(closeContainerSize, closeContainerSize);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.closeContainer.setGravity(Gravity.BOTTOM);
      this.closeIcon.setPadding(0, DensityUtils.dp2px(this.mContext, 2.0F), DensityUtils.dp2px(this.mContext, 2.0F), 0);
      this.tagLayout.setLayoutParams(this.tagLayoutParams);
      this.closeContainer.setLayoutParams(this.closeLayoutParams);
   }

   /**
    * The request failure is reported even after closing, then the method stops. Otherwise the
    * error, carrying the current ad's info, goes to handleError and a retry is scheduled at
    * currentRefreshSeconds.
    */
   @Override
   public void fetchADFailure(AdError error) {
      VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
      this.reportAdRequestFailed(error);
      if (this.adClosed) {
         return;
      }
      this.handleError(this.carryADInfoToADError(this.adData, error));
      this.scheduleRefresh();
   }

   /**
    * Only the first item is used. A null or empty list becomes a no-ad failure, which schedules a
    * retry.
    */
   @Override
   public void fetchADSuccess(List<ADItemData> adInfos) {
      VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
      if (adInfos != null && adInfos.size() != 0) {
         ADItemData adItem = adInfos.get(0);
         this.fetchADMaterial(adItem, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onFail(AdError error, long timeCost) {
               BannerAd.this.fetchADFailure(BannerAd.this.translateMDLoadAdError(adItem, error));
            }

            @Override
            public void onSuccess(ADItemData adData) {
               if (BannerAd.this.adClosed) {
                  return;
               }
               // Keeps the replaced ad so the next exposure can report its close.
               BannerAd.this.previousAdData = BannerAd.this.adData;
               BannerAd.this.adData = adItem;
               AdConfig adConfig = BannerAd.this.adData.getAdConfig();
               if (adConfig != null) {
                  BannerAd.this.bannerStyle = adConfig.getBannerStyle();
               }

               BannerAd.this.reportAdThirdPartyEvent(BannerAd.this.adData, Constants.AdEventType.LOADED);
               BannerAd.this.reportAdRequestSuccess(adData);
               BannerAd.this.notifyAdReady();
               // Notification happens before rendering, and a render that fails goes back through
               // fetchADFailure.
               BannerAd.this.renderAd(adData);
               // Each success queues the next refresh at the current delay.
               BannerAd.this.scheduleRefresh();
            }
         });

         boolean ret = !TextUtils.isEmpty(adItem.getAdLogo());
         VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + ret);
         // The logo load runs beside the material load; its result is only logged and does not
         // block rendering.
         if (!TextUtils.isEmpty(adItem.getAdLogo())) {
            this.fetchADMarkLogo(adItem, new RequestTaskUtil.ADMarkLogoLoadListener() {
               @Override
               public void onFail(AdError error) {
                  VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorCode());
                  VADLog.i(StringDecoder.decode(""), StringDecoder.decode("") + error.getErrorMsg());
               }

               @Override
               public void onSuccess() {
                  VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
               }
            });
         }
      } else {
         this.fetchADFailure(new AdError(ERROR_NO_AD, StringDecoder.decode("")));
      }
   }

   /**
    * The same container is returned each time, whether or not an ad has been rendered.
    */
   @Override
   public View getView() {
      VADLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
      return this.adContainer;
   }

   @Override
   public int getAdType() {
      return 3;
   }

   /**
    * Clears the listener, sets adClosed so callbacks still in flight do nothing, detaches the
    * container from its parent and cancels the pending refresh.
    */
   @Override
   public void release() {
      this.listener = null;
      this.adClosed = true;
      ViewParent parent = this.adContainer.getParent();
      if (parent instanceof ViewGroup) {
         ((ViewGroup)parent).removeView(this.adContainer);
      }

      HandlerHolder.getInstance().getHandler().removeCallbacks(this.refreshRunnable);
   }

   /**
    * Also clears layoutChecked, so the flag has to be set again after each refresh tick.
    */
   @Override
   protected void resetErrorState() {
      super.resetErrorState();
      this.layoutChecked = false;
   }
}
