/*
 * Builds an interstitial ad dialog entirely in code and fills it from an InterstitialDialogData
 * model and optional NormalAppInfo. The constructor stores the model, the app info and the click
 * listener, builds the view tree in initViews, fills it in updateContent, then installs the
 * vertical root as a 260dp-wide content view. App and quick-app ads get a white rounded card
 * showing either an icon, title, description, rating and action button, or a single full image;
 * other ads show only adImage on a colored card. A small top close control or a larger bottom one
 * is chosen from interstitialStyle and the screen orientation, and both dismiss the dialog.
 * setShowListener reports the card's on-screen corners once the dialog is shown.
 */
package com.vivo.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.MadDemolition.StringDecoder;
import com.game.MadDemolition.AdDialog;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.AdActionButton;
import com.vivo.ad.view.AdContainerView;
import com.vivo.ad.view.AdRatingView;
import com.vivo.ad.view.AdWidgetClickListener;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ViewUtils;

/**
 * Nothing is inflated from XML, so every view field is assigned by initViews during construction,
 * and the update methods rely on them being non-null.
 */
public class NativeAdDialog extends AdDialog {

    /**
     * Vertical root passed to setContentView; it holds, top to bottom, screenLayout with the small
     * close button, playRootLayout with the ad, and bottomCloseButton.
     */
    private LinearLayout noScreenLayout;
    /**
     * Fixed 22.995dp square that holds topCloseButton; updateCloseButton shows or hides this frame
     * rather than the button itself.
     */
    private FrameLayout screenLayout;
    private Button topCloseButton;
    private Button bottomCloseButton;
    private InterstitialDialogData adModel;
    private NormalAppInfo appInfo;
    /**
     * Ad card, 266.67dp tall, holding adInsideLayout and adImage as alternatives plus the optional
     * tag badge; its screen corners are what ShowListener receives.
     */
    private RelativeLayout playRootLayout;
    private LinearLayout content;
    private RoundImageView adImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private AdActionButton actionButton;
    private AdRatingView mAdRatingView;
    private AdWidgetClickListener clickListener;
    /**
     * Holds image and content; updateContent shows it only for rpk or app ads and shows adImage in
     * every other case.
     */
    private AdContainerView adInsideLayout;
    private LinearLayout iconLayout;
    private RoundImageView image;
    private LinearLayout tag;

    /**
     * Read by updateCloseButton: 0 and 1 select a close-button layout, and any other value leaves
     * the buttons as they were last set.
     */
    private int interstitialStyle = 0;

    /**
     * Shared by both close buttons, so either one dismisses the dialog.
     */
    private View.OnClickListener dismissListener = v -> dismiss();

    private ShowListener showListener;

    /**
     * The fields must be assigned before initViews runs, because updateActionButton and the tag
     * check inside it read adModel and appInfo.
     */
    public NativeAdDialog(Context context, NormalAppInfo normalAppInfo,
                          InterstitialDialogData interstitialDialogData, AdWidgetClickListener clickListener) {
        super(context, android.R.style.Theme_Dialog);
        this.appInfo = normalAppInfo;
        this.adModel = interstitialDialogData;
        this.clickListener = clickListener;
        // Taps outside the window do not dismiss; the close buttons call dismiss through
        // dismissListener.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // A transparent window background leaves only the rounded card and the buttons visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        updateContent();
        // Width is fixed at 260dp while the height wraps the stacked close frame, card and bottom
        // button.
        setContentView(noScreenLayout, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initViews() {
        noScreenLayout = new LinearLayout(getContext());
        noScreenLayout.setOrientation(LinearLayout.VERTICAL);

        topCloseButton = new Button(getContext());
        // The 15.33dp button sits at the right edge of its 22.995dp frame, centered vertically.
        FrameLayout.LayoutParams topBtnLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
        topBtnLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        topCloseButton.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
        topCloseButton.setLayoutParams(topBtnLayoutParams);

        screenLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 22.995f), DensityUtils.dp2px(getContext(), 22.995f));
        lp.gravity = Gravity.RIGHT;
        screenLayout.setLayoutParams(lp);
        screenLayout.addView(topCloseButton);
        noScreenLayout.addView(screenLayout);

        playRootLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams playRootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        playRootLayout.setLayoutParams(playRootParams);
        playRootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        noScreenLayout.addView(playRootLayout);
        //广告container
        adInsideLayout = new AdContainerView(getContext());
        RelativeLayout.LayoutParams adInsideLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adInsideLayout.setLayoutParams(adInsideLp);
        playRootLayout.addView(adInsideLayout);

        // Full-image view for app ads whose material type is not 20; it matches the card's
        // 266.67dp height.
        image = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        image.setLayoutParams(imageLp);
        adInsideLayout.addView(image);

        // content overlaps image, both sized to the parent; updateContent re-anchors content to
        // the bottom when the full image is shown.
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        content.setLayoutParams(contentLayoutParams);
        adInsideLayout.addView(content);

        adImage = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams adImageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(adImageLp);
        // Added straight to playRootLayout, not to adInsideLayout, so it stays visible when
        // updateContent hides adInsideLayout for non-app ads.
        playRootLayout.addView(adImage);

        iconLayout = new LinearLayout(getContext());
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 106.67f)));
        iconLayout.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
        iconImage = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 11f));
        int iconWh = DensityUtils.dp2px(getContext(), 65.33f);
        iconImage.setLayoutParams(new ViewGroup.LayoutParams(iconWh, iconWh));
        iconLayout.addView(iconImage);
        content.addView(iconLayout);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams titleTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextLp.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        titleText.setLayoutParams(titleTextLp);
        content.addView(titleText);

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descText.setLayoutParams(descTextLp);
        content.addView(descText);

        mAdRatingView = new AdRatingView(getContext());
        LinearLayout.LayoutParams ratingViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingViewLp.setMargins(0, DensityUtils.dp2px(getContext(), 9.67f), 0, 0);
        content.addView(mAdRatingView, ratingViewLp);

        actionButton = new AdActionButton(getContext());
        // Only sets the button background, so it can run before layout params exist; it depends on
        // adModel and appInfo already being set by the constructor.
        updateActionButton();
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 126.67f), DensityUtils.dp2px(getContext(), 30.33f));
        llp.setMargins(0, DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 22.67f));
        actionButton.setLayoutParams(llp);
        content.addView(actionButton);

        tag = new LinearLayout(getContext());

        RelativeLayout.LayoutParams tagLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tag.setLayoutParams(tagLayoutParam);
        // Padding values here are raw pixels, not dp.
        tag.setPadding(0, 5, 0, 5);
        tag.setGravity(Gravity.CENTER_VERTICAL);
        tag.setOrientation(LinearLayout.HORIZONTAL);


        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = DensityUtils.dp2px(getContext(), 3.33f);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode("")));
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left; only the
        // last pair is nonzero, so the badge rounds just its bottom-left corner, where it is
        // aligned.
        float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
        gradientDrawable.setCornerRadii(radiusArray);
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tag.setBackground(gradientDrawable);
        } else {
            tag.setBackgroundDrawable(gradientDrawable);
        }
        // The badge is attached to the card only when ViewUtils.isAddTagToContainer returns true
        // for the model's logo, text and tag.
        if (adModel != null && ViewUtils.isAddTagToContainer(getContext(), adModel.getAdLogo(), adModel.getAdText(), adModel.getAdTag(), tag)) {
            if (tag != null) {
                playRootLayout.removeView(tag);
            }
            playRootLayout.addView(tag);
        }

        bottomCloseButton = new Button(getContext());
        bottomCloseButton.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
        int bottomCloseBtnwh = DensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams bottomBtnLayoutParams = new LinearLayout.LayoutParams(bottomCloseBtnwh, bottomCloseBtnwh);
        bottomBtnLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 27);
        bottomBtnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomCloseButton.setLayoutParams(bottomBtnLayoutParams);
        noScreenLayout.addView(bottomCloseButton);

        // Every ad surface shares clickListener, while the two close buttons share
        // dismissListener.
        adInsideLayout.setOnADWidgetClickListener(clickListener);
        actionButton.setOnADWidgetClickListener(clickListener);
        topCloseButton.setOnClickListener(dismissListener);
        adImage.setOnADWidgetClickListener(clickListener);
        image.setOnADWidgetClickListener(clickListener);
        bottomCloseButton.setOnClickListener(dismissListener);
    }

    /**
     * Eight equal radii round all four corners by 3.33dp, and the null inset arrays give a solid
     * filled rectangle; used as the card background in updateContent.
     */
    private Drawable createRoundRectDrawable(int color) {
        int radius = DensityUtils.dp2px(getContext(), 3.33f);
        float[] roundRect = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(roundRect, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);

        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Example: style 0 in portrait shows the bottom button with a 27dp top margin and hides the
     * top frame; style 0 in landscape does the reverse; style 1 always shows the bottom button,
     * with a 27dp margin in portrait and 13dp otherwise.
     */
    private void updateCloseButton() {
        int bottomCloseBtnwh = DensityUtils.dp2px(getContext(), 33);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bottomCloseBtnwh, bottomCloseBtnwh);
        // Orientation is read once per call, so the layout matches the configuration at that
        // moment.
        int orientation = getContext().getResources().getConfiguration().orientation;
        switch (interstitialStyle) {
            case 0: {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.topMargin = DensityUtils.dp2px(getContext(), 27);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    bottomCloseButton.setLayoutParams(lp);
                    bottomCloseButton.setVisibility(View.VISIBLE);
                    screenLayout.setVisibility(View.GONE);
                } else {
                    screenLayout.setVisibility(View.VISIBLE);
                    bottomCloseButton.setVisibility(View.GONE);
                }
            }
            break;
            case 1: {
                bottomCloseButton.setVisibility(View.VISIBLE);
                screenLayout.setVisibility(View.GONE);
                int topMargin = DensityUtils.dp2px(getContext(), orientation == Configuration.ORIENTATION_PORTRAIT ? 27 : 13.0f);
                lp.topMargin = topMargin;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                bottomCloseButton.setLayoutParams(lp);
            }
            break;
        }
    }

    /**
     * With a null model it returns at once, leaving every view in the state initViews built.
     */
    private void updateContent() {
        if (adModel == null) {
            return;
        }
        updateCloseButton();

        // App and quick-app ads use the white card and the inner container; all other ads use the
        // single adImage.
        if (adModel.isRpkAd() || adModel.isAppAd()) {
            playRootLayout.setBackgroundDrawable(createRoundRectDrawable(Color.WHITE));
            adInsideLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
            //是否图标，是，有icon，没有，全图
            if (adModel.getMaterialType() == 20) {
                iconLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                iconImage.setImageBitmap(adModel.getIconBitmap());
                titleText.setText(adModel.getTitle());
                descText.setText(adModel.getDescription());
                // The rating needs a positive score and a non-empty download count; otherwise
                // INVISIBLE keeps its layout space so the action button below does not move.
                if (appInfo != null && appInfo.getScore() > 0 && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
                    mAdRatingView.setDownloadStr(appInfo.getDownloadCount() + StringDecoder.decode(""));
                    mAdRatingView.setRating(appInfo.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams ratingViewLp = (LinearLayout.LayoutParams) mAdRatingView.getLayoutParams();
                    // The top margin is 14dp in portrait and 9dp in any other orientation.
                    int margin = orientation != Configuration.ORIENTATION_PORTRAIT ? DensityUtils.dp2px(getContext(), 9) : DensityUtils.dp2px(getContext(), 14);
                    ratingViewLp.setMargins(0, margin, 0, 0);
                    mAdRatingView.setLayoutParams(ratingViewLp);
                    mAdRatingView.setVisibility(View.VISIBLE);
                } else {
                    mAdRatingView.setVisibility(View.INVISIBLE);
                }
            } else {
                iconLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                mAdRatingView.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                image.setImageBitmap(adModel.getImageBitmap());

                // With the icon, texts and rating gone, content wraps only the action button and
                // pins it to the bottom center over the full image.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                content.setLayoutParams(lp);
            }

            // Ad style 6 hides the action button, and nothing in this class makes it visible
            // again.
            if (6 == adModel.getAdStyle()) {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            // Non-app ads show only adImage on a rounded colored card.
            playRootLayout.setBackgroundDrawable(createRoundRectDrawable(Color.parseColor(StringDecoder.decode(""))));
            adInsideLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            adImage.setImageBitmap(adModel.getImageBitmap());
        }
    }


    /**
     * 根据素材类型设置actionButton的背景图片
     */
    private void updateActionBackground(int materialType) {
        // Type 20 gets a two-drawable state list built by AssetsTool; every other type gets a
        // single drawable.
        if (20 == materialType) {
            actionButton.setBackgroundDrawable(AssetsTool.getStateListDrawable(getContext(),
                    AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                    AssetsTool.getDrawable(getContext(), StringDecoder.decode(""))));
        } else {
            actionButton.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
        }
    }

    /**
     * The appInfo branch runs first, then an app ad with an available rpk deeplink may overwrite
     * that background; with no appInfo and no such case, the button keeps its default background.
     */
    private void updateActionButton() {
        if (adModel == null) {
            return;
        }
        int materialType = adModel.getMaterialType();
        if (appInfo != null) {
            //是否安装ipk
            if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                // An installed package with an available deeplink uses the same backgrounds as
                // updateActionBackground; an installed package without one, or a package that is
                // not installed, gets other assets of the same shape.
                if (adModel.isDeeplinkAvailable()) {
                    updateActionBackground(materialType);
                } else {
                    Drawable backgroundDrawable = 20 != materialType ?
                            AssetsTool.getDrawable(getContext(), StringDecoder.decode(""))
                            :
                            AssetsTool.getStateListDrawable(getContext(),
                                    AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                                    AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
                    actionButton.setBackgroundDrawable(backgroundDrawable);
                }
            } else {
                Drawable backgroundDrawable = 20 != materialType ?
                        AssetsTool.getDrawable(getContext(), StringDecoder.decode("")) :
                        AssetsTool.getStateListDrawable(getContext(),
                                AssetsTool.getDrawable(getContext(), StringDecoder.decode("")),
                                AssetsTool.getDrawable(getContext(), StringDecoder.decode("")));
                actionButton.setBackgroundDrawable(backgroundDrawable);
            }
        }
        if (adModel.isAppAd()) {
            if (adModel.isRpkDeeplinkAvailable()) {
                updateActionBackground(materialType);
            }
        }
    }

    /**
     * Reapplies the close-button layout at once; the ad content itself is not rebuilt.
     */
    public void setInterstitialStyle(int interstitialStyle) {
        this.interstitialStyle = interstitialStyle;
        updateCloseButton();
    }

    /**
     * This replaces any OnShowListener previously set on the dialog.
     */
    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
        // Bounds are read at show time, once the card is attached; DeviceInfo supplies the
        // left-top and right-bottom coordinate pairs.
        setOnShowListener(dialog -> {
            if (this.showListener != null && playRootLayout != null) {
                int[] left_top = DeviceInfo.getLeftTop(playRootLayout);
                int[] right_bottom = DeviceInfo.getRightBottom(playRootLayout);
                // Each array needs at least two entries; otherwise the callback is skipped without
                // notice.
                if (null != left_top && left_top.length > 1 && null != right_bottom && right_bottom.length > 1) {
                    this.showListener.onWindowBoundsReady(dialog,
                            left_top[0], left_top[1], right_bottom[0], right_bottom[1]);
                }
            }
        });
    }

    /**
     * Receives the dialog and the card's left, top, right and bottom coordinates once the dialog
     * is shown.
     */
    public interface ShowListener {
        void onWindowBoundsReady(DialogInterface dialog, int left, int top, int right, int bottom);
    }
}
