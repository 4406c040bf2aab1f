/*
 * A horizontal row of two text views, stars then download text, filled through setRating and
 * setDownloadStr.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An app's score as five stars, and its download count. */
public class AdRatingView extends LinearLayout {
    private final TextView stars;
    private final TextView downloads;

    public AdRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        stars = new TextView(context);
        stars.setTextColor(Color.rgb(0xF5, 0xA6, 0x23));
        downloads = new TextView(context);
        downloads.setTextColor(Color.GRAY);
        // Twelve pixels of left padding keep the count apart from the stars.
        downloads.setPadding(12, 0, 0, 0);
        addView(stars);
        addView(downloads);
    }

    public void setRating(float score) {
        // The score is rounded, then clamped to 0..5: 3.5 gives 4 full stars and 1 empty, 7 gives
        // 5 full, and a negative score gives 5 empty.
        int full = Math.max(0, Math.min(5, Math.round(score)));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append(i < full ? '\u2605' : '\u2606');
        stars.setText(text);
    }

    public void setDownloadStr(String text) {
        downloads.setText(text);
    }
}
