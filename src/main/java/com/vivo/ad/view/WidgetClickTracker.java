/*
 * Shared by the ad views: each view holds its own tracker and sets the listener field directly.
 */
package com.vivo.ad.view;

import android.view.MotionEvent;
import android.view.View;

/** Turns a touch down/up on an ad widget into one AdWidgetClickListener call. */
class WidgetClickTracker {
    AdWidgetClickListener listener;
    private int downX;
    private int downY;

    /**
     * Only the last down point is kept: a cancel reports nothing, and an up with no down before it
     * uses the previous point, 0,0 at first. Returning true claims the whole gesture.
     */
    boolean onTouchEvent(View view, MotionEvent event) {
        if (listener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onWidgetClick(view, downX, downY, (int) event.getRawX(), (int) event.getRawY(),
                    view instanceof AdActionButton);
        }
        return true;
    }
}
