package com.game.MadDemolition;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.permission.activity.BaseActivity;

public class VivoActivity extends BaseActivity {
    public static void NavigationBarStatusBar(Activity activity, boolean z) {
        if (z && Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    private void setSystemUIVisible(boolean z) {
        try {
            if (z) {
                getWindow().getDecorView().setSystemUiVisibility(4352);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        } catch (Throwable th) {
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            AdSdkHelper.onTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void finish() {
        if (AdSdkHelper.shouldMoveToBack()) {
            moveTaskToBack(true);
            Intent intent = new Intent(XorStringDecoder.decode("", ""));
            intent.setFlags(268435456);
            intent.addCategory(XorStringDecoder.decode("", ""));
            startActivity(intent);
            return;
        }
        super.finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(128, 128);
    }

    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        NavigationBarStatusBar(this, z);
    }
}
