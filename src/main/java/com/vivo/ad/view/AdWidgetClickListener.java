/*
 * Called by WidgetClickTracker on each finger lift; isActionButtonClick is true only for an
 * AdActionButton.
 */
package com.vivo.ad.view;

import android.view.View;

/** A click on an ad widget, with where the finger went down and up (screen pixels). */
public interface AdWidgetClickListener {
    void onWidgetClick(View view, int downX, int downY, int upX, int upY, boolean isActionButtonClick);
}
