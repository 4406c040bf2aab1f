/*
 * Tests the tip that tells the user a pending offer's app has been installed. Packages are
 * registered with the shadow package manager and offered through addPending, and showNextPending
 * must then raise exactly one alert dialog naming the app's label. That happens only while an
 * activity is resumed and no sooner than the cooldown after the last tip, and an offer that has
 * waited too long is dropped first. The second test reaches into the manager's pending map and
 * worker handler by reflection, and it only touches that map from the worker thread through
 * onWorker. Receiver registration is counted through the shadow application.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.vivo.mobilead.cache2.CacheEntry;
import com.vivo.mobilead.cache2.PendingTipManager;
import com.vivo.mobilead.cache2.PendingTipReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PendingTipManagerTest extends AdSdkTestBase {

    /**
     * Registers a package whose application label is the given text, so the tip message for it
     * reads, for example, "First is installed".
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Counts only PendingTipReceiver registrations, so other receivers set up by SDK init do not
     * disturb the expected counts of 1 and 0.
     */
    private long tipReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof PendingTipReceiver).count();
    }

    @Test
    public void showsOneTipForAnInstalledOfferWhileResumed() throws Exception {
        initWithFreshStrategy();
        install("com.example.first", "First");
        install("com.example.second", "Second");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        PendingTipManager tips = PendingTipManager.getInstance();
        tips.addPending("com.example.first");
        tips.addPending("com.example.second");
        tips.registerTipReceiver();
        // Registration is polled for rather than asserted at once, because the test treats it as
        // not immediate.
        waitFor(() -> tipReceivers() == 1);

        controller.pause();
        tips.showNextPending("com.example.first");      // ready, but the app is not in front
        tips.showNextPending("com.example.unknown");    // never offered
        // An absent dialog cannot be polled for, so the test sleeps to let queued work run and
        // then asserts that nothing appeared.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.resume();
        // The call names the second package, yet the dialog names First: the earliest added offer
        // that is ready is shown, whichever package triggered the call.
        tips.showNextPending("com.example.second");     // the first ready offer comes first
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("First is installed", shadowOf(dialog).getMessage().toString());

        // Clearing the recorded dialog lets a second dialog be detected; without the reset, the
        // First dialog would still be returned.
        ShadowAlertDialog.reset();
        tips.showNextPending("com.example.second");     // a tip was shown less than 5 minutes ago
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, tipReceivers());

        tips.unregisterTipReceiver();
        assertEquals(0, tipReceivers());
    }

    /**
     * Posts the work to the manager's worker handler and blocks for up to 5 seconds until it has
     * run. Because a handler runs its messages in order, even an empty runnable waits for
     * everything queued before it.
     */
    private static void onWorker(Handler worker, Runnable work) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        worker.post(() -> { work.run(); done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void anOfferReadyForOverTenMinutesIsDroppedAndTheNextOneShown() throws Exception {
        initWithFreshStrategy();
        install("com.example.two", "Two");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        PendingTipManager tips = PendingTipManager.getInstance();
        Map<String, CacheEntry> pending = ReflectionHelpers.getField(tips, "pendingEntries");
        Handler worker = ReflectionHelpers.getField(tips, "workerHandler");
        // The manager is a single shared instance, so offers left over from another test are
        // cleared on its own thread before this one starts.
        onWorker(worker, pending::clear);
        tips.addPending("com.example.old");
        tips.addPending("com.example.two");
        controller.pause();
        tips.showNextPending("com.example.old");
        // Backdates the old offer by 11 minutes, past the ten-minute limit in the test name, so
        // the next showNextPending must discard it.
        onWorker(worker, () -> pending.get("com.example.old").setTimestamp(System.currentTimeMillis() - 11 * 60_000));
        controller.resume();
        // Zero puts the last tip far in the past, so the cooldown does not block the tip that
        // follows.
        ReflectionHelpers.setField(tips, "lastShowTime", 0L);

        tips.showNextPending("com.example.two");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Two is installed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An empty task acts as a barrier, so the drop has been applied before the map is read.
        onWorker(worker, () -> { });
        assertFalse(pending.containsKey("com.example.old"));
    }
}
