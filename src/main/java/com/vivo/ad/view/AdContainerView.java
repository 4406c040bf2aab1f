/*
 * A layout that reports touches on its own area as ad clicks once given a listener; the
 * action-button flag is always false here.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class AdContainerView extends RelativeLayout {
    private final WidgetClickTracker tracker = new WidgetClickTracker();

    public AdContainerView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        tracker.listener = listener;
    }

    /**
     * The tracker returning true skips RelativeLayout's handling; with no listener, events fall
     * through to it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(this, event) || super.onTouchEvent(event);
    }
}
