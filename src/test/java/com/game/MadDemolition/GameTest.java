/*
 * Checks the game screens and their ad and billing glue under Robolectric, using the server, app,
 * initWithFreshStrategy and waitFor inherited from AdSdkTestBase. Ads come from the AdServerStub
 * through serveAd, and Unity's side is read back from log messages under UnityPlayer.TAG. Time
 * advances only through idle(), which does not wait for other threads, so anything that depends on
 * a server reply is awaited with waitFor. AdManager is a singleton and AdSdkHelper keeps static
 * fields, so tests first set the fields they depend on and afterwards reset the switches they
 * change.
 */
package com.game.MadDemolition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.AdSdkTestBase;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.stub.AdServerStub;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AdSdkTestBase {
    /**
     * The same AdManager instance the activities use, so setting its fields here puts the game's
     * ad logic into a known state.
     */
    private final AdManager adManager = AdManager.getInstance();

    /**
     * Registers one ad, id a1, with a 64x10 image put on the server; the splash, banner,
     * interstitial and in-game splash tests below all rely on it.
     */
    private void serveAd() {
        server.addAd("", server.ad("a1", "Ad", server.putImage("a.png", AdServerStub.png(64, 10, 0xFF2255AA))));
    }

    private static UnityPlayerActivity game() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Moves only the main looper's virtual clock, with no sleep, so idle(0) just runs tasks that
     * are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Messages under UnityPlayer.TAG in logging order; tests clear ShadowLog first when the list
     * must start at the step under test.
     */
    private static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) out.add(item.msg);
        return out;
    }

    /**
     * An ad overlay is added to the window root as a second child, so a child count of 2 means an
     * ad is on screen.
     */
    private static ViewGroup decor(android.app.Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }

    /**
     * All splash_result reports joined into one string, so a single contains call finds a result
     * value whatever order the reports arrived in.
     */
    private String reports() {
        return server.requests("/report?type=splash_result").toString();
    }

    @Test
    public void launchInitsHelperAndBilling() {
        // After launch the application is MyApp, UnityPlayerActivity is the helper's main
        // activity, and VivoUnionSDK holds that application and the app id.
        assertTrue(app instanceof MyApp);
        assertEquals(UnityPlayerActivity.class, AdSdkHelper.mainActivityClass);
        assertSame(app, VivoUnionSDK.context);
        assertEquals("VhpGXQRLB2gA", VivoUnionSDK.appId); // hidden app id, handed on as given
    }

    @Test
    public void splashShowsAppReportsAndOpensGame() throws Exception {
        initWithFreshStrategy();
        serveAd();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Demolition Game", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(s.findViewById(R.id.img_icon).getBackground());
        // The splash asks with request code 1024, the code answerPermissions repeats.
        assertEquals(1024, shadowOf(s).getLastRequestedPermission().requestCode);
        answerPermissions(s, PackageManager.PERMISSION_GRANTED);
        // Both keys report as handled, so neither back nor home falls through to default handling.
        assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, null) && s.onKeyDown(KeyEvent.KEYCODE_HOME, null));
        waitFor(() -> decor(s).getChildCount() == 2);
        View image = ((ViewGroup) decor(s).getChildAt(1)).getChildAt(0);
        // A down at time 0 and an up at time 9 on the same point form a tap; it opens the ad's
        // landing page, whose URL ends in the ad id a1, while the splash itself stays open.
        image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(shadowOf(s).getNextStartedActivity().getData().toString().endsWith("/landing/a1"));
        assertFalse(s.isFinishing());
        idle(6000);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Reports go out from other threads, so they are awaited; both result 1 and result 4 must
        // appear.
        waitFor(() -> reports().contains("result=1") && reports().contains("result=4"));
    }

    /**
     * Answers the last permission request with its own permission list and the same code twice,
     * matching the two permissions the splash asks for.
     */
    private static void answerPermissions(SplashActivity s, int answer) {
        s.onRequestPermissionsResult(1024, shadowOf(s).getLastRequestedPermission().requestedPermissions,
                new int[] {answer, answer});
    }

    @Test
    public void splashOpensGameOnNoAd() throws Exception {
        initWithFreshStrategy();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(s, PackageManager.PERMISSION_GRANTED);
        // No ad is served here, so the splash ends on its own, opens the next screen and reports
        // result 3.
        waitFor(s::isFinishing);
        assertNotNull(shadowOf(s).getNextStartedActivity());
        waitFor(() -> reports().contains("result=3"));
    }

    @Test
    public void splashLoadsNoAdUntilPermissionsAreAnswered() throws Exception {
        initWithFreshStrategy();
        serveAd();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the permission request unanswered, six seconds pass and the splash neither finishes
        // nor loads an ad.
        idle(6000);
        assertFalse(s.isFinishing());
        answerPermissions(s, PackageManager.PERMISSION_DENIED);
        // A denial finishes the splash at once, without any looper step, and still opens the game;
        // the empty /ads list shows no ad was ever requested.
        assertTrue(s.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests("/ads").isEmpty());
    }

    @Test
    public void gameScreenHandsEventsToUnity() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity a = c.get();
        assertSame(a.mUnityPlayer, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        // Flag 128 is WindowManager's FLAG_KEEP_SCREEN_ON.
        assertEquals(128, a.getWindow().getAttributes().flags & 128);
        ShadowLog.clear();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // The expected list has an entry for key 29 (KEYCODE_A) but none for back, so the back key
        // is not handed to Unity as a key event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0);
        a.dispatchTouchEvent(down);
        // The touch is recorded in AdSdkHelper.lastTouchY and also passed to Unity as the first
        // "motion 0"; onGenericMotionEvent gives the second.
        assertEquals(34f, AdSdkHelper.lastTouchY, 0);
        a.onGenericMotionEvent(down);
        a.onWindowFocusChanged(true);
        a.onConfigurationChanged(new Configuration());
        c.pause().resume().destroy();
        assertEquals(List.of("key 29 action 0", "motion 0", "motion 0", "windowFocusChanged true",
                "configurationChanged", "pause", "resume", "quit"), unity());
        assertEquals("Play", a.OnChinesization(" Play "));
        assertEquals("j6Xpgbnn", a.OnChinesization("")); // table entries are hidden: "" matches the first
    }

    @Test
    public void configurationChangeKeepsTheGameRunning() {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity a = c.get();
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.fontScale = 2f;
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        ShadowLog.clear();
        // The controller still holds the same instance afterwards, so the change did not recreate
        // the activity, and Unity sees one configurationChanged.
        c.configurationChange(config);
        assertSame(a, c.get());
        assertEquals(List.of("configurationChanged"), unity());
    }

    @Test
    public void backTwiceAsksBeforeExit() {
        UnityPlayerActivity a = game();
        // The singleton keeps this timestamp between tests; zeroing it makes the next press count
        // as a first press.
        adManager.lastExitPromptTime = 0;
        a.onBackPressed();
        assertEquals("gqz4grj70Oa11suLnOS0l7Pk0pjsz8/r", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle(0) runs the work the click posted before isFinishing is read.
        idle(0);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
        UnityPlayerActivity b = game();
        // With moveToBack set, finish() leaves the activity running and starts another activity
        // instead; the flag is static, so it is cleared straight away.
        AdSdkHelper.moveToBack = true;
        b.finish();
        AdSdkHelper.moveToBack = false;
        assertFalse(b.isFinishing());
        assertEquals("", shadowOf(b).getNextStartedActivity().getAction()); // home action is hidden
    }

    @Test
    public void purchaseSendsIdToUnityOnlyWhenPaid() {
        UnityPlayerActivity a = game();
        a.purchase("gem");
        idle(0);
        assertEquals("gbD3gqPS0eeK1fagCxo=", ShadowToast.getTextOfLatestToast());
        // The first purchase was unpaid and ended in a toast; only this second one is paid, and
        // the switch is reset before idling, so exactly one UnitySendMessage for gem reaches
        // Unity.
        VivoUnionSDK.answerPaidForTest(true);
        a.purchase("gem");
        VivoUnionSDK.answerPaidForTest(false);
        idle(0);
        assertEquals(1, unity().stream().filter(msg -> msg.startsWith("UnitySendMessage gem.")).count());
    }

    @Test
    public void bannerCallbackRulesAndHiddenStops() throws Exception {
        initWithFreshStrategy();
        UnityPlayerActivity a = game();
        // Set directly so the banner code has a host activity and container without the game's own
        // setup.
        adManager.activity = a;
        adManager.bannerContainer = new LinearLayout(a);
        // the banner's views take a hidden colour (BannerAd:306): rotation ends at its first banner
        assertThrows(StringIndexOutOfBoundsException.class, adManager.refreshTask::run);
        List<Integer> status = new ArrayList<>();
        // With no interstitial object, showInterstitial answers status 7 straight away, before any
        // looper step.
        AdSdkHelper.interstitial = null;
        AdSdkHelper.showInterstitial(a, status::add);
        assertEquals(List.of(7), status);
        serveAd();
        AdSdkHelper.init(a);
        waitFor(AdSdkHelper::isReady);
        BannerRefreshCallback cb = new BannerRefreshCallback(adManager);
        // Zeroed so counting starts here: the first onAdStatus(1) returns normally and the second
        // is the one expected to throw.
        adManager.interstitialCount = 0;
        cb.onAdStatus(1);
        // every second shown banner asks for the foreground by a hidden service name (AdManager:49)
        assertThrows(NullPointerException.class, () -> cb.onAdStatus(1));
        // and the interstitial's dialog takes a hidden colour (NativeAdDialog:109)
        assertThrows(StringIndexOutOfBoundsException.class, () -> AdSdkHelper.showInterstitial(a, status::add));
        // A refresh is queued first so the test can see onAdStatus(4) remove it; the interval then
        // reads -1, and the static bannerStopped flag is cleared for later tests.
        adManager.handler.postDelayed(adManager.refreshTask, 5000);
        cb.onAdStatus(4);
        assertFalse(adManager.handler.hasCallbacks(adManager.refreshTask));
        assertEquals(-1, AdSdkHelper.getRefreshInterval());
        AdSdkHelper.bannerStopped = false;
    }

    @Test
    public void interstitialLoadsAgainAfterAFailedLoad() throws Exception {
        initWithFreshStrategy();
        UnityPlayerActivity a = game();
        AdSdkHelper.init(a);
        waitFor(() -> AdSdkHelper.interstitialFailed);
        serveAd();
        List<Integer> status = new ArrayList<>();
        // While not ready the call answers status 7; readiness then follows once the ad is served,
        // with no further init call.
        AdSdkHelper.showInterstitial(a, status::add);
        assertEquals(List.of(7), status);
        waitFor(() -> AdSdkHelper.interstitialReady);
        // the ad is shown in a dialog that takes a hidden colour (NativeAdDialog:109)
        assertThrows(StringIndexOutOfBoundsException.class, () -> AdSdkHelper.showInterstitial(a, status::add));
    }

    @Test
    public void inGameSplashShowsThenIsDestroyed() throws Exception {
        initWithFreshStrategy();
        serveAd();
        UnityPlayerActivity a = game();
        adManager.activity = a;
        // Runs the in-game splash task at once instead of waiting for its schedule; its overlay
        // becomes the second decor child, and six seconds later it is gone and AdSdkHelper.splash
        // is cleared.
        adManager.splashTask.run();
        waitFor(() -> decor(a).getChildCount() == 2);
        idle(6000);
        assertEquals(1, decor(a).getChildCount());
        assertNull(AdSdkHelper.splash);
    }
}
