/*
 * An image view that loads its bitmap from app assets when built and requests focus on every
 * touch. It leaves the touch unconsumed so other handling still runs.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.AssetsTool;

public class TouchFocusImage extends ImageView implements View.OnTouchListener {

    private Context context;

    public TouchFocusImage(Context context) {
        this(context, null);
        // Runs after the chained constructor has already called setupView. Only this constructor
        // sets the context field; the other two leave it null.
        this.context = context;
    }

    public TouchFocusImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchFocusImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        setBackgroundColor(Color.TRANSPARENT);
        setImageBitmap(AssetsTool.getBitmap(getContext() , StringDecoder.decode("")));
        setOnTouchListener(this);

        //获取焦点
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        // Returning false lets the view's normal touch handling continue after focus is taken.
        return false;
    }
}
