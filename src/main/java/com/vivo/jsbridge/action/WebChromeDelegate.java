/*
 * Handles WebView browser-chrome events for a host Activity. It swaps in a full-screen custom view
 * with forced landscape, forwards progress and titles to a PageEventListener, sends console output
 * to the log, denies geolocation, and skips JavaScript dialogs once the activity is finishing.
 * File-input requests go to an owned FileChooser, which calls back into createImageFile, toUri and
 * shouldUseSystemChooser. The customView and customViewCallback fields hold the single custom view
 * currently shown, and onShowCustomView and onHideCustomView must pair up to restore the window.
 */
package com.vivo.jsbridge.action;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.game.MadDemolition.StringDecoder;

import java.io.File;

public class WebChromeDelegate extends WebChromeClient {
    private View customView;
    private CustomViewCallback customViewCallback;
    private Context context;
    private PageEventListener listener;
    private FileChooser fileChooser;

    /**
     * The immersive sticky flags hide both the status and navigation bars and let layout extend
     * beneath them, while false resets the view to visible. The window's FLAG_FULLSCREEN is
     * toggled separately, so it changes even when view is null.
     */
    public static void setFullScreen(Activity activity, boolean isFullscreen, View view) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (view != null) {
            int uiOptions = isFullscreen ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE;
            view.setSystemUiVisibility(uiOptions);
        }

        if (isFullscreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // Changes to lp only take effect once they are reapplied through setAttributes.
        window.setAttributes(lp);
    }

    // 全屏显示
    private static final ViewGroup.LayoutParams FULL_SCREEN_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The FileChooser is built with this delegate, so subclass overrides of toUri and
     * shouldUseSystemChooser shape how it behaves.
     */
    public WebChromeDelegate(Context context) {
        this.fileChooser = new FileChooser(context, this);
        this.context = context;
    }

    /**
     * Returns false for a non-Activity context, so dialogs then always get the default handling.
     */
    private boolean isActivityFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    protected Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Builds a timestamped path in a folder directly under the external storage root. mkdir
     * creates only that one level, and the image file itself is not created here.
     */
    public File createImageFile() {
        String imgFolder = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("");
        File folder = new File(imgFolder);
        if(!folder.exists()) {
            folder.mkdir();
        }
        return new File(imgFolder, String.format(StringDecoder.decode(""), System.currentTimeMillis()));
    }

    public void setPageListener(PageEventListener listener) {
        this.listener = listener;
    }

    /**
     * The default permits every URL, and subclasses narrow it by overriding.
     */
    protected boolean shouldAllowUrl(String url) {
        return true;
    }

    protected boolean shouldUseSystemChooser() {
        return false;
    }

    /**
     * Requires context to be an Activity whose decor view is a FrameLayout, or the cast throws.
     */
    protected FrameLayout getDecorView() {
        return (FrameLayout) ((Activity)context).getWindow().getDecorView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The message joins the text, the source id and the line number. The level then picks the
        // log priority: TIP, LOG and DEBUG all log at debug, and unlisted levels are dropped.
        String message = StringDecoder.decode("") + consoleMessage.message() + " " + consoleMessage.sourceId()
                + StringDecoder.decode("") + consoleMessage.lineNumber();
        switch(consoleMessage.messageLevel()) {
            case TIP:
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + message);
                break;
            case LOG:
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + message);
                break;
            case WARNING:
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + message);
                break;
            case ERROR:
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + message);
                break;
            case DEBUG:
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + message);
                break;
            default:
                break;
        }
        // Returning true marks the message as handled, so WebView does not report it again itself.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Always denies, and retain false means the origin is asked again on its next request.
        callback.invoke(origin, false, false);
    }

    @Override
    public void onHideCustomView() {
        // customView is only set when context is an Activity, so the cast below holds whenever
        // this branch runs.
        if (customView != null) {
            Activity activity = (Activity)context;
            getDecorView().removeView(customView);
            // Fullscreen is cleared on the removed view before customView is nulled. Orientation
            // then returns to portrait whatever it was before.
            setFullScreen(activity, false, customView);
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onHideCustomView();
    }


    /**
     * This method and the three below share one guard: while the activity is finishing, returning
     * true claims the dialog as handled, so no dialog appears over a closing screen.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (this.isActivityFinishing()) {
            return true;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }


    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (this.isActivityFinishing()) {
            return true;
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (this.isActivityFinishing()) {
            return true;
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.isActivityFinishing()) {
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);

        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress and titles reach the listener only after setPageListener has set one; otherwise
        // they are dropped.
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(listener != null) {
            listener.onTitleReceived(title);
        }
        super.onReceivedTitle(view, title);
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) { // 这里需要return 不需要再全屏
            // A second request while a view is already shown is refused by telling its callback
            // that it is hidden, and super is skipped.
            callback.onCustomViewHidden();
            return;
        } else {
            // With a non-Activity context nothing is attached or stored, yet super is still called
            // below.
            if(context instanceof Activity) {
                Activity activity = (Activity)context;
                getDecorView().addView(view, FULL_SCREEN_PARAMS);  //将全屏视频放在decorView上.
                customView = view;
                customViewCallback = callback;
                setFullScreen(activity, true, view);
                // Landscape is forced on entry, and onHideCustomView resets the screen to
                // portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onShowCustomView(view, callback);
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The array callback is stored before the version check, and openChooser receives null for
        // the single-Uri callback. Launch failures are therefore answered through
        // filePathCallback.
        fileChooser.setUriArrayCallback(filePathCallback);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean capture = fileChooserParams.isCaptureEnabled();
            fileChooser.openChooser(null, acceptTypes, capture);
        }
        // Returning true tells WebView that the app will deliver the result through
        // filePathCallback.
        return true;
    }

}
