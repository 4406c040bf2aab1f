/*
 * Plain Dialog subclass that only passes its context and theme resource to Dialog.
 */
package com.game.MadDemolition;

import android.app.Dialog;
import android.content.Context;

public class AdDialog extends Dialog {
    protected AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
