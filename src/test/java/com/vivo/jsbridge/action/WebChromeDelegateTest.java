/*
 * Tests the WebChromeDelegate that BridgeWebView installs as its chrome client. setUp attaches the
 * view to a live activity and a listener that records only progress and title events. The
 * remaining tests call delegate methods directly and check their effects on the activity window,
 * the log, the started activities and the callbacks passed in. Custom view handling shares state
 * across calls: a second show is refused while one is shown, and hide restores the window.
 */
package com.vivo.jsbridge.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebChromeDelegateTest {
    private Activity activity;
    private BridgeWebView view;
    private WebChromeDelegate chrome;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BridgeWebView(activity);
        activity.setContentView(view);
        // The view sets this delegate itself; the cast reuses that same instance.
        chrome = (WebChromeDelegate) shadowOf(view).getWebChromeClient();
        view.setPageListener(new PageEventListener() {
            public boolean interceptUrl(String url) { return false; }
            public boolean overrideUrlLoading(WebView v, String url) { return false; }
            public void onPageStarted(String url) { }
            public void onPageFinished(String url) { }
            public void onReceivedError(String url) { }
            public void onProgressChanged(int progress) { events.add("progress " + progress); }
            public void onTitleReceived(String title) { events.add("title " + title); }
        });
    }

    @Test
    public void progressAndTitleReachListener() {
        chrome.onProgressChanged(view, 40);
        chrome.onReceivedTitle(view, "Home");
        assertEquals("[progress 40, title Home]", events.toString());
    }

    @Test
    public void consoleMessagesLogByLevelAndGeolocationIsRefused() {
        ShadowLog.clear();
        for (ConsoleMessage.MessageLevel level : ConsoleMessage.MessageLevel.values()) {
            // onConsoleMessage claims every level by returning true.
            assertTrue(chrome.onConsoleMessage(new ConsoleMessage("m", "page.js", 7, level)));
        }
        List<Integer> types = new ArrayList<>();
        // Logs go under a blank tag. The text is message, a space, the source, then the line
        // number with no separator, so "m", "page.js" and 7 give "m page.js7".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            assertEquals("m page.js7", item.msg);
            types.add(item.type);
        }
        // TIP, LOG, WARNING, ERROR, DEBUG
        assertEquals(List.of(Log.DEBUG, Log.DEBUG, Log.WARN, Log.ERROR, Log.DEBUG), types);

        List<String> answers = new ArrayList<>();
        // The prompt is answered at once, with both allow and retain false.
        chrome.onGeolocationPermissionsShowPrompt("http://localhost", (origin, allow, retain) ->
                answers.add(origin + " " + allow + " " + retain));
        assertEquals("[http://localhost false false]", answers.toString());
    }

    @Test
    public void customViewGoesFullScreenAndBack() {
        // The custom view is added straight to the decor view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        int[] hidden = {0};
        WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;
        chrome.onShowCustomView(video, callback);
        assertSame(decor, video.getParent());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        View second = new View(activity);
        // A show while one view is already shown is refused: the new view stays detached and its
        // callback fires at once, so the count becomes 1.
        chrome.onShowCustomView(second, callback);
        assertNull(second.getParent());
        assertEquals(1, hidden[0]);

        // Hiding removes the view, clears full screen, sets portrait regardless of the earlier
        // orientation, and fires the stored callback, so the count reaches 2.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(2, hidden[0]);
    }

    @Test
    public void jsDialogsAreSwallowedWhileFinishing() {
        // While the activity runs, the delegate returns false and the WebView handles the dialogs
        // itself; once it is finishing, all four are claimed.
        assertFalse(chrome.onJsAlert(view, "u", "m", null));
        assertFalse(chrome.onJsConfirm(view, "u", "m", null));
        activity.finish();
        assertTrue(chrome.onJsAlert(view, "u", "m", null));
        assertTrue(chrome.onJsConfirm(view, "u", "m", null));
        assertTrue(chrome.onJsPrompt(view, "u", "m", "d", null));
        assertTrue(chrome.onJsBeforeUnload(view, "u", "m", null));
    }

    @Test
    public void fileChooserStartsActivityForResult() {
        assertTrue(chrome.onShowFileChooser(view, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"text/plain"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // createIntent returns null, so the intent checked below is built by the delegate
            // itself and not taken from these params.
            public Intent createIntent() { return null; }
        }));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(244, started.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_DOCUMENT, started.intent.getFlags());
    }

    @Test
    public void downloadOpensTheUrl() {
        // The download URL is opened through an activity intent whose data is that URL.
        shadowOf(view).getDownloadListener().onDownloadStart("http://localhost/f.apk", "ua", "", "application/zip", 10);
        assertEquals(Uri.parse("http://localhost/f.apk"), shadowOf(activity).getNextStartedActivity().getData());
        // An empty URL starts nothing.
        shadowOf(view).getDownloadListener().onDownloadStart("", "ua", "", "application/zip", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
