/*
 * Drives one splash ad from request to dismissal, with all view work and timers on the main
 * looper. loadAd posts the timeout and asks BaseAd for an ad, and fetchADSuccess loads the first
 * ad's material. present then lays a full-screen view over the activity's decor view with the
 * image, an optional title bar and a skip counter. The answered flag lets the first of success,
 * failure, timeout or close win. A null splashView marks the splash as gone, so dismiss and the
 * show report act at most once.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdWidgetClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import java.util.List;

/**
 * A splash ad: fetched through BaseAd, shown over the activity for a few seconds (or until skipped),
 * telling its listener present, click, dismiss, or no ad when none came within the fetch timeout.
 */
public class VivoSplashAd extends BaseAd {
    /**
     * How many ticks the skip counter counts down before the splash closes itself.
     */
    public static final int SHOW_SECONDS = 5;
    /** No ad came within the fetch timeout. */
    public static final int ERROR_TIMEOUT = 109;
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    /**
     * Bound to the main looper, so timeout and tick always run on the UI thread, whatever thread
     * posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADItemData ad;
    private FrameLayout splashView;
    private TextView skipView;
    /**
     * Set once the listener has had a result (present or no ad) or close was called; later fetch
     * results are then ignored.
     */
    private boolean answered;
    private int secondsLeft;

    /**
     * Posted by loadAd and removed by present and noAd, so it only acts if neither came within the
     * fetch timeout.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            noAd(new AdError(ERROR_TIMEOUT, "no ad within " + params.getFetchTimeout() + " ms"));
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With SHOW_SECONDS at 5 the text reads 5, 4, 3, 2, 1 at one-second steps. The sixth
            // run, about five seconds after present, dismisses with reason 0.
            if (secondsLeft <= 0) {
                dismiss(0);
                return;
            }
            // Post-decrement: shows the current value, then lowers it for the next run.
            skipView.setText("Skip " + secondsLeft--);
            handler.postDelayed(this, 1000);
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        super(activity, params.getPositionId());
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        // The timeout runs on the main handler. If fetchAd answers first, present or noAd cancels
        // it.
        handler.postDelayed(timeout, params.getFetchTimeout());
        fetchAd(getAdType());
    }

    /** Takes the splash away without telling the listener. */
    public void close() {
        // Setting answered first makes any fetch result still in flight return early instead of
        // presenting.
        answered = true;
        // Drops both the pending timeout and the tick, so no callback follows; the listener gets
        // neither dismiss nor no-ad.
        handler.removeCallbacksAndMessages(null);
        removeView();
    }

    @Override
    public String getReportAdType() {
        return "splash";
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public void fetchADSuccess(List<ADItemData> ads) {
        if (answered) return;
        // An empty or null list becomes a failure, so the request is reported as failed and the
        // listener gets onNoAD.
        if (ads == null || ads.isEmpty()) {
            fetchADFailure(new AdError(ERROR_NO_AD, "no ad"));
            return;
        }
        // Only the first ad is used; any others are ignored.
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData data) {
                // Material that arrives after the timeout or close is dropped without any report.
                if (answered) return;
                reportAdThirdPartyEvent(data, Constants.AdEventType.LOADED);
                reportAdRequestSuccess(data);
                present(data);
            }

            @Override
            public void onFail(AdError error, long timeCost) {
                // The material error is mapped through translateMDLoadAdError and ends in noAd,
                // whose answered check keeps the listener to one result.
                fetchADFailure(translateMDLoadAdError(item, error));
            }
        });
    }

    @Override
    public void fetchADFailure(AdError error) {
        reportAdRequestFailed(error);
        noAd(error);
    }

    private void noAd(AdError error) {
        // Guard, so the timeout, a fetch failure and a material failure together give at most one
        // onNoAD.
        if (answered) return;
        answered = true;
        // Cancels the timeout when a real failure came first.
        handler.removeCallbacks(timeout);
        listener.onNoAD(error);
    }

    private void present(final ADItemData data) {
        // Marked before building the views, so a timeout already queued does nothing.
        answered = true;
        handler.removeCallbacks(timeout);
        ad = data;
        splashView = new FrameLayout(activity);
        splashView.setBackgroundColor(Color.BLACK);
        AdImageView image = new AdImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Takes the first image url's bitmap from MaterialHelper's memory or disk without
        // downloading. When neither has it, the image view is left empty.
        image.setImageBitmap(MaterialHelper.from().getBitmap(data.getAdMaterial().getImageUrls().get(0)));
        image.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, int downX, int downY, int upX, int upY, boolean onActionButton) {
                reportAdClick(ad, onActionButton, downX, downY, upX, upY);
                // The mark flag on the ad limits the third-party CLICK report to the first click,
                // while reportAdClick runs on every click.
                if (!ad.getADMarkInfo().isReportClick()) {
                    ad.getADMarkInfo().setReportClick(true);
                    reportAdThirdPartyEvent(ad, Constants.AdEventType.CLICK, downX, downY, upX, upY,
                            -999, -999, -999, -999);
                }
                dealClick(ad, ad.getNormalAppInfo() != null && ad.getNormalAppInfo().isAutoDownLoad(onActionButton));
                listener.onADClicked();
            }
        });
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT. The image fills the splash, and the title bar
        // below is pinned to the bottom.
        splashView.addView(image, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(params.getAppTitle())) {
            TextView bar = new TextView(activity);
            bar.setBackgroundColor(Color.WHITE);
            bar.setTextColor(Color.BLACK);
            bar.setGravity(Gravity.CENTER);
            int pad = DensityUtils.dp2px(activity, 12);
            bar.setPadding(pad, pad, pad, pad);
            // The description goes on a second line only when it is non-empty.
            bar.setText(TextUtils.isEmpty(params.getAppDesc()) ? params.getAppTitle()
                    : params.getAppTitle() + "\n" + params.getAppDesc());
            splashView.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        // Half-transparent black (alpha 0x80) behind the skip text.
        skipView.setBackgroundColor(0x80000000);
        int pad = DensityUtils.dp2px(activity, 8);
        skipView.setPadding(pad, pad / 2, pad, pad / 2);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(1);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        // Margins are left, top, right, bottom: with 8 dp at density 2 that is 16, 32, 32 and 16
        // px.
        skipParams.setMargins(pad, pad * 2, pad * 2, pad);
        splashView.addView(skipView, skipParams);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splashView, new ViewGroup.LayoutParams(-1, -1));
        // Posted so it runs after the first layout, when the splash's size and screen position are
        // known. The null check skips it if the splash was already dismissed or closed.
        splashView.post(new Runnable() {
            @Override
            public void run() {
                if (splashView == null || ad.getADMarkInfo().isReportShow()) return;
                ad.getADMarkInfo().setReportShow(true);
                int[] leftTop = DeviceInfo.getLeftTop(splashView);
                int[] rightBottom = DeviceInfo.getRightBottom(splashView);
                reportAdShow(ad, leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
                reportAdThirdPartyEvent(ad, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                        leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
            }
        });
        listener.onADPresent();
        // Reset before the first tick, so each present starts a full countdown. tick.run shows the
        // first value at once rather than after a second.
        secondsLeft = SHOW_SECONDS;
        tick.run();
    }

    /** reason: 0 time is up, 1 skipped. */
    private void dismiss(int reason) {
        // null after a skip, the timer or close, so a late tap or tick does nothing.
        if (splashView == null) return;
        // Stops the countdown when the user skipped, so no later tick calls dismiss again.
        handler.removeCallbacks(tick);
        removeView();
        // The mark flag lets the close report go out once per ad.
        if (!ad.getADMarkInfo().isReportClose()) {
            ad.getADMarkInfo().setReportClose(true);
            reportAdClosed(ad, reason);
        }
        listener.onADDismissed();
    }

    private void removeView() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Cleared even when the view had no parent, so every later check sees the splash as gone.
        splashView = null;
    }
}
