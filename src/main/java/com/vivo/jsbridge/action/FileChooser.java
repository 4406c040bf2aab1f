/*
 * Turns a web page's file-input request into an Android activity launch. openChooser maps a single
 * accept type to one of three modes through resolveChooserMode, then builds a picker, capture or
 * generic intent and starts it for a result with a mode-specific request code. The image-capture
 * path runs through openCameraApp and startCameraCapture, which ask the owning WebChromeDelegate
 * for a target file, its Uri and whether the system chooser should be used instead. Callbacks are
 * kept in fields so the activity result can be delivered later, and if the launch throws they are
 * answered with null at once. Nothing is started unless the context is an Activity.
 */
package com.vivo.jsbridge.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.game.MadDemolition.StringDecoder;

import java.io.File;

public class FileChooser {
    private Context context;
    private WebChromeDelegate chromeDelegate;
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;
    private File cameraFile = null;

    public FileChooser(final Context ctx, WebChromeDelegate chromeDelegate) {
        this.context = ctx;
        this.chromeDelegate = chromeDelegate;
    }

    /**
     * Scores the type by adding 1, 3 and 5 for three marker substrings, so a lone match yields 1,
     * 3 or 5. Any pair or all three sum to 4, 6, 8 or 9, and each of those is rejected by the
     * check below. A null or empty type gives 0.
     */
    private static int resolveChooserMode(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else {
            int mode = 0;
            if (type.contains(StringDecoder.decode(""))) {
                mode = 1;
            }

            if (type.contains(StringDecoder.decode(""))) {
                mode += 3;
            }

            if (type.contains(StringDecoder.decode(""))) {
                mode += 5;
            }

            // Only a single matched kind (1, 3 or 5) counts; combinations fall back to 0
            return mode % 2 != 0 && mode <= 5 ? mode : 0;
        }
    }

    /**
     * Fills a capture intent that is pinned to pkgName only when that package has a launch intent.
     * If the package is absent, the intent stays implicit and the system is left to resolve a
     * handler.
     */
    private void startCameraCapture(String pkgName) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        if(pm.getLaunchIntentForPackage(pkgName) != null) {
            intent.setPackage(pkgName);
        }

        intent.setAction(StringDecoder.decode(""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The target file is kept in cameraFile, which outlives this call, and its Uri is passed
        // to the capture activity as an extra.
        cameraFile = chromeDelegate.createImageFile();
        Uri fileUri = chromeDelegate.toUri(cameraFile);
        intent.putExtra(StringDecoder.decode(""), fileUri);

        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                // Request code 242 tags this launch for the activity's result dispatch.
                activity.startActivityForResult(intent, 242);
            }
        }
    }

    /**
     * Tries the first package and, only if no activity handles it, retries with the second. A
     * second failure is printed and nothing is launched.
     */
    public void openCameraApp() {
        try {
            startCameraCapture(StringDecoder.decode(""));
        } catch (ActivityNotFoundException e) {
            try {
                startCameraCapture(StringDecoder.decode(""));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * WebChromeDelegate sets this before each openChooser call, while openChooser itself only
     * replaces uriCallback.
     */
    public void setUriArrayCallback(ValueCallback<Uri[]> uriArrayCallback) {
        this.uriArrayCallback = uriArrayCallback;
    }

    public void openChooser(ValueCallback<Uri> uriCallback, String[] acceptTypes, boolean capture) {
        int requestCode = 243;
        this.uriCallback = uriCallback;

        Intent intent;
        int mode = 0;
        // More than one accept type, or none at all, skips mode detection and falls to the default
        // branch.
        if(acceptTypes != null && acceptTypes.length == 1) {
            mode = resolveChooserMode(acceptTypes[0]);
        }
        switch(mode) {
            case 1:
                // When capture is requested, mode 1 never reaches the intent launch below: it
                // either opens the camera or returns when the delegate prefers the system chooser.
                if(capture) {
                    if (!chromeDelegate.shouldUseSystemChooser()) {
                        openCameraApp();
                    }
                    return;
                } else {
                    intent = new Intent(StringDecoder.decode(""));
                    intent.setType(StringDecoder.decode(""));
                    requestCode = 241;
                }
                break;
            case 3:
                intent = new Intent(StringDecoder.decode(""));
                intent.setType(StringDecoder.decode(""));
                break;
            case 5:
                if (capture) {
                    intent = new Intent(StringDecoder.decode(""));
                } else {
                    intent = new Intent(StringDecoder.decode(""));
                    intent.setType(StringDecoder.decode(""));
                    intent.addCategory(StringDecoder.decode(""));
                }
                break;
            // Any unmatched mode uses request code 244 and sets no type filter.
            default:
                intent = new Intent(StringDecoder.decode(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                requestCode = 244;
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + acceptTypes);

        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // Request code is 241 for mode 1 without capture, 243 for modes 3 and 5, and 244
                // otherwise.
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                // Answering with null when the launch throws releases the page's pending file
                // request instead of leaving it waiting.
                if (uriCallback != null) {
                    uriCallback.onReceiveValue(null);
                }
                if (uriArrayCallback != null) {
                    uriArrayCallback.onReceiveValue(null);
                }
            }
        }
    }
}
