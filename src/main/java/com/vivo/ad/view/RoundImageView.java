/*
 * An image view that clips its drawing to a rounded rectangle and, like the other ad views,
 * reports taps as ad clicks once given a listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An image with rounded corners of the given radius (pixels). */
public class RoundImageView extends ImageView {
    private final WidgetClickTracker tracker = new WidgetClickTracker();
    private final float radius;
    private final Path clip = new Path();

    public RoundImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        tracker.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(this, event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Rebuilt from the current width and height on every draw, so the corners stay right after
        // a resize.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore confine the clip to the image drawn by super, leaving any later drawing
        // unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
