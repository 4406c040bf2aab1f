package com.game.MadDemolition;

import android.app.Dialog;
import android.content.Context;

public class AdSdkState extends Dialog {
    protected AdSdkState(Context context, int themeResId) {
        super(context, themeResId);
    }
}
