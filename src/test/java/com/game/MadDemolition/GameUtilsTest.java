package com.game.MadDemolition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoReadsOwnNameAndIcons() {
        assertEquals("Demolition Game", AppInfoUtil.getAppName(app));
        assertNotNull(AppInfoUtil.getOwnAppIcon(app));
        assertNotNull(AppInfoUtil.getAppIcon(app.getPackageName(), app));
        assertNull(AppInfoUtil.getAppIcon("no.such.app", app));
    }

    @Test
    public void persistentStoreStopsAtItsHiddenCharsetName() {
        // key.getBytes(StringDecoder.decode("")) names no charset: put keeps nothing, get fails to null
        PersistentStore.put(app, "level", "3");
        assertNull(PersistentStore.get(app, "level"));
        assertEquals("", PersistentStore.get(app, ""));
    }

    @Test
    public void xorUtilAppliesTheKeyCyclically() {
        assertEquals("`c`", XorUtil.decode("abc", "\u0001\u0001\u0003"));
        assertEquals("hello", XorUtil.decode(XorUtil.decode("hello", "k3y"), "k3y"));
        assertEquals("", XorUtil.decode("", ""));
    }

    @Test
    public void loggerWritesAtItsLevelsUnderTheGameTag() {
        ShadowLog.clear();
        Logger.info("level %d", 2);
        Logger.debug("hidden");
        Logger.setDebugEnabled(true);
        Logger.debug("shown %s", "now");
        Logger.setDebugEnabled(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogTag.TAG);
        assertEquals(2, logs.size());
        assertEquals("level 2", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("shown now", logs.get(1).msg);
    }

    @Test
    public void activityFinisherStopsAtItsHiddenClassName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(ActivityFinisher.finishAllActivities());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nativeBridgeRegistersAndAnswersOnTheMainThread() throws Exception {
        int before = shadowOf(app).getRegisteredReceivers().size();
        NativeSdkBridge.init(app);
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
        NativeSdkBridge.track(app, "start");

        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        NativeSdkBridge.fetchString(app, "config", r -> {
            result.set(r);
            thread.set(Thread.currentThread());
        });
        assertTrue(NativeSdkBridge.lastCallTime > 0);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", result.get());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
