/*
 * Drives VivoSplashAd against the local ad server stub. Each test loads a splash for a position,
 * and the shared listener records every callback as a string in events, so the order of the
 * callbacks is asserted as a list. A shown splash counts as one extra child of the activity's
 * decor view. The main looper's clock is advanced to fire the display and fetch timers instead of
 * waiting in real time. The first test also checks the request, show and close reports and a
 * one-time hit on the show monitor URL.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.stub.AdServerStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoSplashAdTest extends AdSdkTestBase {
    private final List<String> events = new ArrayList<>();
    private final SplashAdListener listener = new SplashAdListener() {
        public void onADPresent() { events.add("present"); }
        public void onADClicked() { events.add("click"); }
        public void onADDismissed() { events.add("dismiss"); }
        // The error code is kept in the string, so each failure cause can be told apart.
        public void onNoAD(AdError error) { events.add("noad " + error.getErrorCode()); }
    };

    private VivoSplashAd load(Activity activity, String positionId) {
        VivoSplashAd ad = new VivoSplashAd(activity, listener,
                new SplashAdParams.Builder(positionId).setFetchTimeout(3000).setAppTitle("Game").build());
        ad.loadAd();
        return ad;
    }

    private void serveAd(String positionId) throws Exception {
        JSONObject ad = server.ad("s1", "Splash", server.putImage("s.png", AdServerStub.png(8, 8, 0xFF2255AA)));
        // Points the show monitor back at the stub, so exactly one hit on /m/show proves that the
        // monitor fired once.
        ad.put("monitors", new JSONObject().put("show", new JSONArray().put(server.prefix() + "/m/show")));
        server.addAd(positionId, ad);
    }

    private static int layers(Activity activity) {
        return ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
    }

    @Test
    public void presentsServedSplashThenDismisses() throws Exception {
        initWithFreshStrategy();
        serveAd("splash1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = layers(activity);
        load(activity, "splash1");
        waitFor(() -> events.contains("present"));
        assertEquals(before + 1, layers(activity));

        // Advancing one second past SHOW_SECONDS fires the auto-dismiss timer, which must remove
        // the layer and report dismiss after present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(VivoSplashAd.SHOW_SECONDS + 1));
        assertEquals(List.of("present", "dismiss"), events);
        assertEquals(before, layers(activity));
        // Reports are sent in the background, so the test polls until at least three have arrived.
        waitFor(() -> server.requests("/report").size() >= 3 && server.requests("/m/show").size() == 1);
        String reports = server.requests("/report").toString();
        assertTrue(reports, reports.contains("type=request&") && reports.contains("type=show&")
                && reports.contains("type=close&"));
        // The ad request carries the position, adType=2 and the app id given at init.
        assertTrue(server.requests("/ads").get(0).contains("positionId=splash1&adType=2&appId=app1"));
    }

    @Test
    public void endsWithNoAdOnEachFailure() throws Exception {
        initWithFreshStrategy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        load(activity, "none");                              // server has no ad
        waitFor(() -> events.size() == 1);
        server.addAd("broken", server.ad("b1", "B", server.prefix() + "/img/missing.png"));
        load(activity, "broken");                            // its image is not there
        waitFor(() -> events.size() == 2);
        server.stop();
        load(activity, "down");                              // no server
        waitFor(() -> events.size() == 3);
        // The codes follow the call order: no ad for the position gives 108, an unreachable image
        // gives 105, and a stopped server gives 101.
        assertEquals(List.of("noad 108", "noad 105", "noad 101"), events);

        // A socket with a backlog of one lets the connection be queued, but nothing ever replies,
        // so the request hangs until the fetch timeout fires on the advanced looper.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            VivoAdManager.getInstance().useTestServer("http://127.0.0.1:" + silent.getLocalPort());
            load(activity, "late");                          // nothing answers before the timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // A timeout must produce exactly one more callback, carrying ERROR_TIMEOUT.
        assertEquals("noad " + VivoSplashAd.ERROR_TIMEOUT, events.get(3));
        assertEquals(4, events.size());
    }

    @Test
    public void closeRemovesIt() throws Exception {
        initWithFreshStrategy();
        serveAd("splash2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = layers(activity);
        VivoSplashAd ad = load(activity, "splash2");
        waitFor(() -> events.contains("present"));
        // Closing before the display timer runs out removes the layer, and the later timer must
        // not report a dismiss, so events holds only "present".
        ad.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(VivoSplashAd.SHOW_SECONDS + 1));
        assertEquals(before, layers(activity));
        assertEquals(List.of("present"), events);
    }
}
