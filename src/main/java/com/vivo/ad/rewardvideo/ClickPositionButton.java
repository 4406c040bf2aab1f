/*
 * A button with rounded corners and centered text that records where the last touch was released
 * and hands those coordinates to a listener on click. Android runs the touch listener before the
 * view's own click handling, so onClick reports the ACTION_UP of the same gesture. rawX and rawY
 * are screen coordinates; localX and localY are relative to the view.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.DensityUtils;

public class ClickPositionButton extends TextView implements View.OnClickListener, View.OnTouchListener {

    private int localX;
    private int localY;
    private int rawX;
    private int rawY;
    private PositionClickListener clickListener;

    public ClickPositionButton(Context context) {
        this(context, null);
    }

    public ClickPositionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickPositionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view listens to its own clicks and touches, so outside code must use
        // setOnAWClickListener. Calling setOnClickListener would break the position reporting.
        setOnClickListener(this);
        setOnTouchListener(this);

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        setTextColor(Color.WHITE);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeColors.parseColor(StringDecoder.decode("")));
        // The 18dp radius is converted to pixels for the current screen density.
        bg.setCornerRadius(DensityUtils.dp2px(context, 18));
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(bg);
        } else {
            setBackgroundDrawable(bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Before any touch has been released, for example when performClick is called from
            // code, all four values are 0.
            clickListener.onPositionClick(rawX, rawY, localX, localY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Remember where the touch was released so the click can report it
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.rawX = (int) event.getRawX();
            this.rawY = (int) event.getRawY();
            this.localX = (int) event.getX();
            this.localY = (int) event.getY();
        }
        // Returning false lets the view's normal touch handling go on, and that handling is what
        // fires onClick.
        return false;
    }

    /**
     * Passing null is allowed; clicks are then ignored.
     */
    public void setOnAWClickListener(PositionClickListener listener){
        this.clickListener = listener;
    }

   public interface PositionClickListener {
        void onPositionClick(int rawX, int rawY, int localX, int localY);
    }
}
