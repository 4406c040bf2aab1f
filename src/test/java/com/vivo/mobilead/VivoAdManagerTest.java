/*
 * Checks SDK setup through VivoAdManager. After initWithFreshStrategy, the context and app id must
 * be set, no strategy request may reach the stub server, and a NetworkChangeReceiver must be
 * registered. The installed default uncaught-exception handler must also record a crash's message
 * in PrefsStore under CrashHandler.CRASH_KEY. Further tests check that the hot splash adds one
 * overlay on return to the foreground, and how PrefsStore reads, writes and clears strings.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.CrashHandler;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.storage.PrefsStore;
import com.vivo.mobilead.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManagerTest extends AdSdkTestBase {

    @Test
    public void initWithFreshStrategyAsksNoStrategyAndSetsUpTheSdk() throws Exception {
        initWithFreshStrategy();
        VivoAdManager manager = VivoAdManager.getInstance();
        assertSame(app, manager.getCtx());
        assertEquals("app1", manager.getVivoAppID());
        // Gives any background strategy request time to reach the stub before the test asserts
        // that none did.
        Thread.sleep(300);
        assertTrue(server.requests("/strategy").isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
        // the crash handler keeps an uncaught crash for the upload
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        assertTrue(PrefsStore.getInstance().getString(CrashHandler.CRASH_KEY).contains("boom"));
    }

    @Test
    public void hotSplashShowsOnReturnToForegroundForTypes1And2Only() throws Exception {
        initWithFreshStrategy();
        server.addAd("hot", server.ad("h1", "Hot", server.putImage("h.png", AdServerStub.png(8, 8, 0xFF118844))));
        // The registration with type 3 must be ignored, so only one /ads request is expected, and
        // it is for the "hot" position registered with type 2.
        VivoAdManager.getInstance().enableHotSplash(app, "refused", 3);
        VivoAdManager.getInstance().enableHotSplash(app, "hot", 2);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        int before = decor.getChildCount();
        // Pausing and stopping, then restarting and resuming, acts out leaving the app and coming
        // back; the splash appears as one extra child of the decor view.
        controller.pause().stop();
        controller.restart().start().resume();
        waitFor(() -> decor.getChildCount() == before + 1);
        assertEquals(1, server.requests("/ads").size());
        assertTrue(server.requests("/ads").get(0).startsWith("/ads?positionId=hot&"));
    }

    @Test
    public void prefsStoreKeepsStringsAndClearsThePending() {
        initWithFreshStrategy();
        PrefsStore store = PrefsStore.getInstance();
        // A key that was never stored reads as an empty string, not null.
        assertEquals("", store.getString("k"));
        store.putString("k", "v");
        store.putString("", "pending");
        // clearPending removes only the value stored under the empty key; "k" keeps its value.
        store.clearPending();
        assertEquals("v", store.getString("k"));
        assertEquals("", store.getString(""));
    }
}
