/*
 * Base class for SDK tests. Before each test it fills app and server and clears the FPSetting and
 * PrefsStore singletons by reflection, so the next getInstance rebuilds them for this test's
 * application. It then points VivoAdManager at the server before any init. The server is stopped
 * after every test.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.storage.PrefsStore;
import com.vivo.mobilead.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the ad server stand-in and inits the SDK against it, as the app does. */
public abstract class AdSdkTestBase {
    protected Application app;
    protected AdServerStub server;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh server per test keeps request logs and answer settings from leaking between
        // tests.
        server = AdServerStub.start();
        // Each test has its own app: drop the SDK's stores of the one before.
        reset(FPSetting.class, "instance");
        reset(PrefsStore.class, "instance");
        VivoAdManager.getInstance().useTestServer(server.prefix());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** init with a strategy still fresh: init then asks no network state (see the report). */
    protected void initWithFreshStrategy() {
        // Writes a stored strategy with its next query one hour ahead (3,600,000 ms). commit()
        // writes synchronously, so init sees these values.
        app.getSharedPreferences("ad_fp_setting", 0).edit().putString("strategy", "{}")
                .putLong("next_query", System.currentTimeMillis() + 3600_000).commit();
        VivoAdManager.getInstance().init(app, "app1");
    }

    /**
     * Works only on static fields; a null target on an instance field would throw.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms sleep allow about five seconds, plus looper time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // One last check after the loop fails with "timed out" if the condition still does not
        // hold.
        assertTrue("timed out", condition.call());
    }
}
