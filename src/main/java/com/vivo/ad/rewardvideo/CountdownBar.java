/*
 * A horizontal bar with rounded corners showing a countdown number and an optional close label.
 * setVideoLength writes the number plus a suffix, and getCurrentLength parses it back from the
 * text. The label text is therefore the only place the countdown value is kept. The close label
 * starts hidden until setShowCloseButton(true), and its click listener is attached separately
 * through setOnCloseClickListener.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

public class CountdownBar extends LinearLayout {
    private TextView lengthText;
    private TextView closeButton;

    public CountdownBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 33dp in pixels. It is used as both width and height of the countdown cell and as the
        // close label's height, so both children share one row height.
        int length = DensityUtils.dp2px(getContext(), 33);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeColors.parseColor(StringDecoder.decode("")));
        background.setCornerRadius(DensityUtils.dp2px(context, 16));

        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
        // Only horizontal padding is set; the children's fixed height sets the bar's height.
        setPadding(DensityUtils.dp2px(context, 8), 0, DensityUtils.dp2px(context, 8), 0);

        //倒计时部分
        LinearLayout.LayoutParams lengthTextParams = new LayoutParams(length,
                length);

        lengthText = new TextView(context);
        lengthText.setGravity(Gravity.CENTER);
        lengthText.setTextColor(ThemeColors.parseColor(StringDecoder.decode("")));
        lengthText.setId(ViewUtils.generateViewId());
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(lengthText, lengthTextParams);

        //关闭按钮部分
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                length);
        closeButton = new TextView(context);
        closeButton.setTextColor(ThemeColors.parseColor(StringDecoder.decode("")));
        closeButton.setId(ViewUtils.generateViewId());
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText(StringDecoder.decode(""));
        // Hidden at first; setShowCloseButton toggles between VISIBLE and GONE, so a hidden label
        // takes no space.
        closeButton.setVisibility(GONE);
        closeParams.setMargins(0, 0, DensityUtils.dp2px(context, 8), 0);
        addView(closeButton, closeParams);

    }

    //获取当前的时间值
    public int getCurrentLength() {
        // Drops the last character and parses the rest as an integer. An empty label, before any
        // setVideoLength call, gives 0. Text that is not a number after the cut throws
        // NumberFormatException.
        String curr = lengthText.getText().toString();
        if (curr.length() == 0) {
            return 0;
        }
        return Integer.valueOf(curr.substring(0, curr.length() - 1));
    }

    //设置关闭按钮的点击事件
    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    //设置关闭按钮是否显示
    public void setShowCloseButton(boolean showCloseButton){
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
    }

    //当前的倒计时
    public void setVideoLength(int length) {
        // Negative values are clamped, so -3 is shown as 0.
        if (length < 0) {
            length = 0;
        }
        lengthText.setText(String.valueOf(length) + StringDecoder.decode(""));
    }
}
