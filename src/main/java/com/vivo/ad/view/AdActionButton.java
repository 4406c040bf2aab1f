/*
 * A button whose touches, once a listener is set, go to a WidgetClickTracker that reports each
 * press as an action-button click.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

public class AdActionButton extends Button {
    private final WidgetClickTracker tracker = new WidgetClickTracker();

    public AdActionButton(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        tracker.listener = listener;
    }

    /**
     * With a listener set, the tracker consumes every event, so Button's own press and click
     * handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(this, event) || super.onTouchEvent(event);
    }
}
