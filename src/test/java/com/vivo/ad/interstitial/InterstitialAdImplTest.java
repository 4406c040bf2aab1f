/*
 * Drives InterstitialAdImpl against the AdServerStub and records every listener callback as a
 * string in events, so tests can compare exact order. Loads finish off the main thread, so results
 * are awaited with waitFor. Showing a loaded ad is expected to throw from
 * NativeAdDialog.initViews. The dialog callbacks handleShow, handleClick and handleClose are
 * therefore called directly to see which listener events, /report requests and /m/ monitor
 * requests each one produces.
 */
package com.vivo.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.AdSdkTestBase;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.stub.AdServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdImplTest extends AdSdkTestBase {
    /**
     * Failures carry their error code so distinct failures can be told apart.
     */
    private final List<String> events = new ArrayList<>();
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(AdError error) { events.add("failed " + error.getErrorCode()); }
        public void onAdShow() { events.add("show"); }
        public void onAdOpen() { events.add("open"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        initWithFreshStrategy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A new InterstitialAdImpl per call; load() returns at once and the outcome arrives through
     * the listener.
     */
    private InterstitialAdImpl load(String positionId) {
        InterstitialAdImpl ad = new InterstitialAdImpl(activity,
                new InterstitialAdParams.Builder(positionId).build(), listener);
        ad.load();
        return ad;
    }

    /** An app ad with an icon, title and description, and monitor urls on the stand-in. */
    private void serveAppAd(String positionId) throws Exception {
        JSONObject ad = server.ad("i1", "Demolition Derby", server.putImage("i.png", AdServerStub.png(8, 8, 0xFF2255AA)));
        // Each monitor event maps to a one-URL array under the server's /m/ path, so
        // server.requests shows which monitors fired and with what parameters.
        ad.put("appAd", true).put("materialType", 20);
        ad.getJSONObject("material").put("description", "Knock it all down");
        JSONObject monitors = new JSONObject();
        for (String event : new String[]{"loaded", "show", "click"}) {
            monitors.put(event, new JSONArray().put(server.prefix() + "/m/" + event));
        }
        server.addAd(positionId, ad.put("monitors", monitors));
    }

    /** Load, then show: the dialog's first hidden colour (NativeAdDialog:109) ends the show. */
    private InterstitialAdImpl loadAndShow() throws Exception {
        serveAppAd("inter1");
        InterstitialAdImpl ad = load("inter1");
        waitFor(() -> events.contains("ready"));
        Throwable stop = assertThrows(StringIndexOutOfBoundsException.class, ad::show);
        StackTraceElement frame = null;
        for (StackTraceElement e : stop.getStackTrace()) {
            if (frame == null && e.getClassName().startsWith("com.vivo")) frame = e;
        }
        assertEquals(NativeAdDialog.class.getName() + ".initViews:109",
                frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber());
        return ad;
    }

    @Test
    public void loadsServedAdThenShowStopsAtDialogColour() throws Exception {
        InterstitialAdImpl ad = loadAndShow();
        assertEquals(List.of("ready"), events);
        assertEquals("i1", ad.currentAd.getAdId());
        // The show stopped before any dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.requests("/ads").get(0).startsWith("/ads?positionId=inter1&adType=4&appId=app1"));
        // The loaded monitor and the request report are sent from other threads, so both are
        // awaited.
        waitFor(() -> server.requests("/m/loaded").size() == 1 && server.requests("/report").size() == 1);
        assertTrue(server.requests("/report").get(0).startsWith("/report?type=request&"));
    }

    @Test
    public void dialogCallbacksReportShowOnceEveryClickAndCloseOnce() throws Exception {
        InterstitialAdImpl ad = loadAndShow();
        // Each handler runs twice: show and close reach the listener once each, click every time.
        for (int i = 0; i < 2; i++) {
            ad.handleShow(ad.currentAd, 10, 20, 110, 220);
            ad.handleClick(ad.currentAd, 30, 40, 31, 41, true);
            ad.handleClose();
        }
        assertEquals(List.of("ready", "show", "click", "close", "click", "close"), events);
        // Five reports are the load's request report plus one show, two clicks and one close;
        // three monitor hits are loaded, show and a single click, so the click monitor fires once
        // though its report goes out twice.
        waitFor(() -> server.requests("/report").size() == 5 && server.requests("/m/").size() == 3);
        assertEquals(1, count("/report?type=show&", "&left=10&top=20&right=110&bottom=220"));
        // The true argument becomes button=1 and the four coordinates become left, top, right and
        // bottom; the click monitor gets the same numbers as dx, dy, ux and uy.
        assertEquals(2, count("/report?type=click&", "&left=30&top=40&right=31&bottom=41&button=1"));
        assertEquals(1, count("/report?type=close&", "&reason=6"));
        assertEquals(1, count("/m/show?", "&left=10&top=20&right=110&bottom=220"));
        assertEquals(1, count("/m/click?dx=30&dy=40&ux=31&uy=41&", ""));
    }

    /**
     * An empty ending counts every request under the prefix.
     */
    private int count(String prefix, String ending) {
        int n = 0;
        for (String url : server.requests(prefix)) {
            if (url.endsWith(ending)) n++;
        }
        return n;
    }

    @Test
    public void failuresReachListenerOnceAndShowWithoutAdDoesNothing() throws Exception {
        InterstitialAdImpl none = load("none");                  // the server has no ad
        waitFor(() -> events.size() == 1);
        none.load();                                             // fails again: reported, not told again
        waitFor(() -> server.requests("/report?type=request_failed").size() == 2);
        none.show();                                             // nothing loaded: only a log line
        assertNull(ShadowDialog.getLatestDialog());

        server.addAd("broken", server.ad("b1", "B", server.prefix() + "/img/missing.png"));
        load("broken");                                          // its image is not there
        waitFor(() -> events.size() == 2);

        serveAppAd("ok");
        InterstitialAdImpl ok = load("ok");
        waitFor(() -> events.size() == 3);
        server.stop();
        ok.load();                                               // fails while one is still pending: ready
        waitFor(() -> events.size() == 4);
        // The repeated failure of "none" and the failing reload of "ok" add no failure entries, so
        // the list is the two failures followed by ok's ready twice.
        assertEquals(List.of("failed 108", "failed 105", "ready", "ready"), events);
    }
}
