/*
 * Drives BridgeWebView end to end under Robolectric. receiveMessage queues a message of the form
 * "action?=data", flushMessages runs it, and the answer comes back as a loaded javascript: URL
 * that calls JsBridge.onCallback with a JSON object holding callbackId and data. setUp wires a
 * listener that logs page events into events and answers interceptUrl and overrideUrlLoading from
 * the intercept and override flags, so each test can steer the InterceptingWebViewClient taken
 * from the shadow. The tests cover actions that start activities, navigate or finish the activity,
 * and change window state, plus the client's URL routing, SSL handling and image interception.
 */
package com.vivo.jsbridge.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    private Activity activity;
    private BridgeWebView view;
    private InterceptingWebViewClient client;
    private final List<String> events = new ArrayList<>();
    /**
     * Read by the listener each time it is called, so a test can flip these between calls.
     */
    private boolean intercept;
    private boolean override;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BridgeWebView(activity);
        activity.setContentView(view);
        // The view installs an InterceptingWebViewClient itself; the test reuses that same
        // instance rather than building its own.
        client = (InterceptingWebViewClient) shadowOf(view).getWebViewClient();
        view.setPageListener(new PageEventListener() {
            public boolean interceptUrl(String url) { events.add("intercept " + url); return intercept; }
            public boolean overrideUrlLoading(WebView v, String url) { return override; }
            public void onPageStarted(String url) { events.add("started " + url); }
            public void onPageFinished(String url) { events.add("finished " + url); }
            public void onReceivedError(String url) { events.add("error " + url); }
            public void onProgressChanged(int progress) { events.add("progress " + progress); }
            public void onTitleReceived(String title) { events.add("title " + title); }
        });
    }

    /** Sends one bridge message; the hidden path prefix and query keys are blank: "action?=data". */
    private JSONObject send(String action, String data) throws Exception {
        // Colons in the data are written as %3A; the view decodes them, since the callbackId
        // checked later holds the plain colon.
        String url = action + "?=" + data.replace(":", "%3A");
        view.receiveMessage(url);
        view.flushMessages();
        // Idling the main looper lets an answer posted to the main thread be loaded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:JsBridge.onCallback(";
        // Strips the prefix and the closing parenthesis, so
        // "javascript:JsBridge.onCallback({...})" yields "{...}"; any other last URL gives null.
        return js != null && js.startsWith(prefix) ? new JSONObject(js.substring(prefix.length(), js.length() - 1)) : null;
    }

    @Test
    public void bridgeMessageRunsActionAndAnswersPageByCallbackId() throws Exception {
        String data = "{\"\":\"com.game.MadDemolition\"}";
        JSONObject answer = send("checkAppInstalled", data);
        assertEquals(data, answer.getString("callbackId")); // blank query keys: the id is the value
        // data is itself a JSON string. For an installed package its blank key holds "11.0", and
        // for an unknown package it holds an empty string.
        assertEquals("11.0", new JSONObject(answer.getString("data")).getString(""));

        answer = send("checkAppInstalled", "{\"\":\"no.such.app\"}");
        assertEquals("", new JSONObject(answer.getString("data")).getString(""));

        send("showToast", "{\"\":\"1\"}");
        // The toast shows the value of the blank key.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsRefusedAndUnknownActionAnswers() throws Exception {
        // Empty data shows no toast but still gets an answer.
        JSONObject answer = send("showToast", "");
        assertNotNull(answer);
        assertNull(ShadowToast.getLatestToast());

        answer = send("noSuchAction", "{}");
        // The answer for an unknown action names that action in its message.
        assertTrue(new JSONObject(answer.getString("data")).getString("").contains("noSuchAction"));
    }

    @Test
    public void intentActionsStartActivities() throws Exception {
        send("openUrl", "{\"\":\"http://localhost/a\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/a", intent.getDataString());
        // openUrl puts the URL in both the data and the package of its intent, and these
        // assertions pin both.
        assertEquals("http://localhost/a", intent.getPackage());

        send("launchApp", "{\"\":\"com.other\"}");
        // launchApp targets the named package through the intent's component.
        assertEquals("com.other", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        send("openBrowser", "{\"\":\"http://localhost/b\"}");
        assertEquals("http://localhost/b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageActionsNavigateAndClose() throws Exception {
        // addPageUrl records a page that navigateBack then loads; once it is removed, navigateBack
        // has no page left and finishes the activity.
        send("addPageUrl", "{\"\":\"page1\"}");
        send("navigateBack", "");
        assertEquals("page1", shadowOf(view).getLastLoadedUrl());
        send("removePageUrl", "{\"\":\"page1\"}");
        send("navigateBack", "");
        assertTrue(activity.isFinishing());

        // A separate activity keeps the first one's finishing from masking this result.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView other = new BridgeWebView(second);
        List<String> handled = new ArrayList<>();
        // The handler registered under "{}" receives "{}" from the message {"":{}}, and the
        // activity still finishes afterwards.
        other.registerActionHandler("{}", (data, id) -> handled.add(data));
        other.receiveMessage("closePage?={\"\"%3A{}}");
        other.flushMessages();
        assertEquals("[{}]", handled.toString());
        assertTrue(second.isFinishing());

        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView closing = new BridgeWebView(third);
        closing.receiveMessage("closePage?=");
        closing.flushMessages();
        assertTrue(third.isFinishing()); // closing needs no data
    }

    @Test
    public void windowActionsSetOrientationFullScreenAndPullRefresh() throws Exception {
        // Both "0" and "7" give landscape.
        send("setOrientation", "{\"\":\"0\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        send("setOrientation", "{\"\":\"7\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A blank value turns full screen on and "0" turns it off; setPullRefresh below follows
        // the same rule.
        send("setFullScreen", "{\"\":\"\"}");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        send("setFullScreen", "{\"\":\"0\"}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Pulling before the refresh is turned on triggers no reload.
        pull();
        assertEquals(0, shadowOf(view).getReloadInvocations());
        send("setPullRefresh", "{\"\":\"\"}");
        pull();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        send("setPullRefresh", "{\"\":\"0\"}");
        pull();
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    private void pull() {
        // An over-scroll of -40 at the top, followed by ACTION_UP, forms one pull gesture.
        view.overScrollBy(0, -40, 0, 0, 0, 1000, 0, 0, true);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void otherUrlsGoToListenerOrAnApp() {
        // interceptUrl is asked first for every URL; overrideUrlLoading is tried only when it
        // declines.
        intercept = true;
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost/x"));
        intercept = false;
        override = true;
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost/y"));
        override = false;
        // With both flags off, a malformed intent: URL is not handled and is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, "intent:#Intent;S.broken;end"));
        assertEquals("[intercept http://localhost/x, intercept http://localhost/y, intercept intent:#Intent;S.broken;end]",
                events.toString());

        // Host records the intent passed to startActivityIfNeeded instead of launching it, so the
        // test can inspect it.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BridgeWebView hosted = new BridgeWebView(host);
        // no app handles it: held back
        assertTrue(shadowOf(hosted).getWebViewClient().shouldOverrideUrlLoading(hosted, "market://details?id=x"));
        assertNull(host.started);

        // Registering a browsable ACTION_VIEW match lets the package manager resolve the market:
        // URL, so this time the client starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=x"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.market";
        info.activityInfo.name = "com.market.Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(intent, info);
        assertTrue(shadowOf(hosted).getWebViewClient().shouldOverrideUrlLoading(hosted, "market://details?id=x"));
        assertEquals("market://details?id=x", host.started.getDataString());
    }

    public static class Host extends Activity {
        Intent started;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            started = intent;
            // Returning true reports the start as done without launching anything.
            return true;
        }
    }

    @Test
    public void pageEventsSslAndBitmapInterception() {
        client.onPageStarted(view, "http://localhost/p", null);
        client.onPageFinished(view, "http://localhost/p");
        client.onReceivedError(view, -2, "down", "http://localhost/e");
        assertEquals("[started http://localhost/p, finished http://localhost/p, error http://localhost/e]", events.toString());

        boolean[] cancelled = {false};
        // Only cancel() is overridden; the client cancels on this SSL error even though the error
        // itself is null.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);

        // The base loadBitmap yields nothing here, so the request is not intercepted and the
        // answer is null.
        assertNull(client.shouldInterceptRequest(view, "http://localhost/img"));
        InterceptingWebViewClient images = new InterceptingWebViewClient(activity, view, view) {
            @Override protected Bitmap loadBitmap(String url, String method, java.util.Map<String, String> header) {
                return Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
            }
        };
        WebResourceResponse response = images.shouldInterceptRequest(view, "http://localhost/img");
        // The response body decodes back into a bitmap of the same width, 3.
        Bitmap bitmap = BitmapFactory.decodeStream(response.getData());
        assertNotNull(bitmap);
        assertEquals(3, bitmap.getWidth());
    }
}
