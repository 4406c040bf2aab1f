/*
 * Drives the whole app once under Robolectric and prints what happens instead of asserting it. It
 * starts an AdServerStub with one splash ad, points VivoAdManager at the server and initialises
 * the SDK. It then walks the splash screen, grants its permissions, waits for the ad and the
 * hand-off to UnityPlayerActivity, and presses back twice to reach and confirm the exit dialog.
 * Time moves only through run(). At the end it lists every request the server saw and every
 * message logged under UnityPlayer.TAG.
 */
package com.game.MadDemolition;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start (README): runs it under Robolectric, its host, on the stand-ins, as a user would
 * (splash, game screen, back twice, exit) and prints what the screen shows and what the stand-ins got.
 * Not a test: `mvn -q test -Dtest=GameStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static void say(String line) {
        System.out.println(line);
    }

    /**
     * Each step sleeps 20 ms of real time, so threads off the main looper (such as HTTP work
     * against the server) can progress, then advances the paused main looper by 100 ms of virtual
     * time; ms is counted in 100 ms steps rounded up, so run(6000) makes 60 steps (about 1.2 s of
     * wall time) and run(50) still makes one.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void start() throws Exception {
        AdServerStub server = AdServerStub.start();
        server.addAd("", server.ad("splash1", "Splash ad", server.putImage("s.png", AdServerStub.png(64, 36, 0xFF3366CC))));
        VivoAdManager.getInstance().useTestServer(server.prefix());
        // The app leaves its ad app id blank, so AdManager.init skips the SDK's init: the host does it, with
        // its settings kept fresh (a due settings request first asks the network state by a hidden name).
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the init call on the next line already reads these
        // values; with next_query at Long.MAX_VALUE that stored time is never reached.
        app.getSharedPreferences("ad_fp_setting", 0).edit().putString("strategy", "{}").putLong("next_query", Long.MAX_VALUE).commit();
        VivoAdManager.getInstance().init(app, "start");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        say("== Splash screen: " + ((TextView) splash.findViewById(R.id.tv_title)).getText()
                + " / '" + ((TextView) splash.findViewById(R.id.tv_desc)).getText() + "', icon "
                + (splash.findViewById(R.id.img_icon).getBackground() != null ? "shown" : "none"));
        // The splash requests its permissions during setup; reading back exactly what it asked for
        // lets the answer below cover the same list.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        say("   asks permissions " + Arrays.toString(asked) + ", the user grants them");
        // Request code 1024 matches the splash's own request, and the results array holds two
        // grants, which fits a request for two permissions.
        splash.onRequestPermissionsResult(1024, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ViewGroup decor = (ViewGroup) splash.getWindow().getDecorView();
        // Until the ad view is added the decor view has a single child; the loop polls at most 30
        // times with run(100), about 3 s of looper time, and stops as soon as a second child
        // appears.
        for (int i = 0; i < 30 && decor.getChildCount() == 1; i++) run(100);
        say("   splash ad " + (decor.getChildCount() > 1 ? "shown over it" : "not shown"));
        // Six more seconds of looper time let the splash end and start the next activity.
        run(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("   then opens " + (next == null ? "nothing" : next.getComponent().getClassName()));

        // The controller is kept so the game can be taken through pause, stop and destroy at the
        // end, which sends those lifecycle calls on to Unity.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        UnityPlayerActivity game = controller.get();
        say("== Game screen: " + game.findViewById(android.R.id.content).getClass().getSimpleName()
                + " holding " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        // Only the first line of each matching message is printed, since a logged failure can
        // carry a multi-line stack trace.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            if (item.msg.contains("UnityPlayerActivity.onCreate")) say("   its banner setup stopped: " + item.msg.split("\n")[0]);
        }
        game.onBackPressed();
        say("== Back: toast '" + ShadowToast.getTextOfLatestToast() + "'");
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("== Back again: dialog '" + shadowOf(dialog).getMessage() + "' [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        // run(100) lets the work posted by the click run before isFinishing is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        say("   pressed " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ": game finishing " + game.isFinishing());

        controller.pause().stop().destroy();
        // Half a second more lets late requests reach the server before its list is printed.
        run(500);
        say("== Ad server stand-in received:");
        for (String request : server.requests()) say("   " + request);
        say("== Unity stand-in received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) say("   " + item.msg);
        server.stop();
    }
}
