/*
 * A lazily created, process-wide wrapper over one private SharedPreferences file holding the ad
 * strategy, its next query time, the banner refresh interval, the first-open flag, and channel and
 * device ids. Writes use apply, which changes the in-memory values at once and saves to disk in
 * the background.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.model.StrategyModel;

/** The ad SDK's settings, kept in SharedPreferences. */
public class FPSetting {
    private static volatile FPSetting instance;
    private final SharedPreferences prefs;

    private FPSetting(Context context) {
        prefs = context.getSharedPreferences("ad_fp_setting", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field; the first call must come after VivoAdManager
     * has its context, since the file is opened from it only once.
     */
    public static FPSetting getInstance() {
        if (instance == null) {
            synchronized (FPSetting.class) {
                if (instance == null) {
                    instance = new FPSetting(VivoAdManager.getInstance().getCtx());
                }
            }
        }
        return instance;
    }

    public String getStrategy() {
        return prefs.getString("strategy", "");
    }

    public long getNextQueryTimestamp() {
        // 0 when no strategy was stored, a time already past.
        return prefs.getLong("next_query", 0);
    }

    public int getBannerRefreshSeconds() {
        return prefs.getInt("banner_refresh", 30);
    }

    /** Keeps the strategy and when to ask for it again. */
    public void setStrategy(StrategyModel model) {
        // The next query time is absolute: now plus the model's seconds in milliseconds, so 600
        // seconds stores now + 600000.
        prefs.edit().putString("strategy", model.getJson())
                .putLong("next_query", System.currentTimeMillis() + model.getNextQuerySeconds() * 1000)
                .putInt("banner_refresh", model.getBannerRefreshSeconds())
                .apply();
    }

    public boolean isFirstOpen() {
        return prefs.getBoolean("first_open", true);
    }

    public void putFirstOpen(boolean firstOpen) {
        prefs.edit().putBoolean("first_open", firstOpen).apply();
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public void setOaid(String oaid) {
        prefs.edit().putString("oaid", oaid).apply();
    }

    public void setVaid(String vaid) {
        prefs.edit().putString("vaid", vaid).apply();
    }
}
