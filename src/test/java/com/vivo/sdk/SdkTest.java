/*
 * Covers SdkBootstrap's init rules, Logger's tag prefix and level filter, DeviceInfo's fallbacks
 * and NetworkUtils' wifi and mobile decisions. Several helpers look up system services under names
 * the Robolectric context returns nothing for, so those calls are expected to throw
 * NullPointerException. A ContextWrapper that returns the real ConnectivityManager for any name
 * lets the network checks run. Static state is read and reset by reflection because init stores it
 * in private static fields.
 */
package com.vivo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootstrapRefusesUseBeforeInitAndNullContext() throws Exception {
        Field appContext = SdkBootstrap.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null); // other tests' VivoAdManager.init may have run in this sandbox
        try {
            // Before init, asking for the context throws; any RuntimeException subclass is
            // accepted.
            SdkBootstrap.getAppContext();
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // A null context is refused with a RuntimeException as well, so the test can go on to
            // a real init.
            SdkBootstrap.init(null, "T");
            fail();
        } catch (RuntimeException expected) {
        }
        // Clearing the log first means the counts below include only this test's lines.
        ShadowLog.clear();
        SdkBootstrap.init(app, "Game");
        assertSame(app, SdkBootstrap.getAppContext());
        // init loads the package info and sets the log tag
        assertEquals("1.0", readStatic(AppVersionInfo.class, "versionName"));
        assertEquals(1, readStatic(AppVersionInfo.class, "versionCode"));
        // Logger joins the name given to init with the tag, so "Game" and "Boot" make the tag
        // "GameBoot".
        Logger.logInfo("Boot", "ready");
        Logger.logDebug("Boot", "not shown");
        assertEquals("ready", ShadowLog.getLogsForTag("GameBoot").get(0).msg);
        // Only the info line was logged; the debug line is filtered out, so the tag holds exactly
        // one entry.
        assertEquals(1, ShadowLog.getLogsForTag("GameBoot").size());
    }

    @Test
    public void deviceInfoFallsBackWhereItsHiddenNamesFindNothing() {
        // the property reader reflects on a hidden class name: every property answers its default
        assertEquals("dft", DeviceInfo.getPropOrDefault("ro.product.model", "dft"));
        // With the property read falling back, the model comes from Build.MODEL.
        assertEquals(Build.MODEL, DeviceInfo.getDeviceModel());
        // An empty manufacturer makes the check false, and "Maker" makes it true.
        ShadowBuild.setManufacturer("");
        assertFalse(DeviceInfo.isVivoDevice());
        ShadowBuild.setManufacturer("Maker");
        assertTrue(DeviceInfo.isVivoDevice());
        // the telephony service is asked for by a hidden name: no manager, so the id lookup stops
        try {
            DeviceInfo.getImei(app);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void networkUtilsStopAtTheirHiddenServiceName() {
        // Each pass calls one helper, chosen by the index, and that call must throw before fail is
        // reached.
        for (int i = 0; i < 3; i++) {
            try {
                if (i == 0) NetworkUtils.getNetworkType(app);
                if (i == 1) NetworkUtils.isWifi(app);
                if (i == 2) NetworkUtils.isMobile(app);
                fail();
            } catch (NullPointerException expected) {
            }
        }
    }

    @Test
    public void networkUtilsTellWifiFromMobile() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the service is asked for by a hidden name: this context answers it with the real one
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Returns the connectivity manager whatever service name is asked for, so the name
                // NetworkUtils uses finds a manager.
                return cm;
            }
        };
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isWifi(context));
        assertFalse(NetworkUtils.isMobile(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.isWifi(context));
        assertTrue(NetworkUtils.isMobile(context));
        // With no active network, isMobile returns false instead of throwing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isMobile(context));
    }

    /**
     * Reads a private static field by reflection; get(null) works only because the field is
     * static.
     */
    private static Object readStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
