/*
 * Builds the ad mark row in a container: a 12 dp logo, then small white text. The logo comes only
 * from MaterialHelper's memory or disk and is never downloaded here, so it appears only after
 * something else has fetched that url.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.marterial.MaterialHelper;

/** generateViewId is ViewIdUtil's (one id source for both names). */
public class ViewUtils extends ViewIdUtil {
    /**
     * Fills the container with the ad mark: the mark logo once it is loaded, then the ad text
     * (or the tag when there is none). Returns whether anything was added.
     */
    public static boolean isAddTagToContainer(Context context, String adLogo, String adText, String tag,
                                              LinearLayout container) {
        if (container == null) return false;
        // Clearing first lets the same container be refilled on every call without stacking old
        // views. When nothing is added, it stays empty.
        container.removeAllViews();
        boolean added = false;
        Bitmap logo = TextUtils.isEmpty(adLogo) ? null : MaterialHelper.from().getBitmap(adLogo);
        if (logo != null) {
            ImageView logoView = new ImageView(context);
            logoView.setImageBitmap(logo);
            int size = DensityUtils.dp2px(context, 12);
            container.addView(logoView, new LinearLayout.LayoutParams(size, size));
            added = true;
        }
        // For example, adText "" with tag "AD" shows "AD"; when both are empty no text view is
        // added.
        String text = TextUtils.isEmpty(adText) ? tag : adText;
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            // The size is in sp, the unit that setTextSize uses with one argument.
            textView.setTextSize(10);
            textView.setTextColor(Color.WHITE);
            container.addView(textView);
            added = true;
        }
        return added;
    }
}
