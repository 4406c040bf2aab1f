package com.game.MadDemolition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        // The app leaves its ad app id blank (AdManager.init skips the SDK's init): the host gives one.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "start");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        say("== Splash screen: " + ((TextView) splash.findViewById(R.id.tv_title)).getText()
                + " / '" + ((TextView) splash.findViewById(R.id.tv_desc)).getText() + "', icon "
                + (splash.findViewById(R.id.img_icon).getBackground() != null ? "shown" : "none"));
        say("   asks permissions " + String.join(",", shadowOf(splash).getLastRequestedPermission().permissions));
        ViewGroup decor = (ViewGroup) splash.getWindow().getDecorView();
        int layers = decor.getChildCount();
        for (int i = 0; i < 50 && decor.getChildCount() == layers; i++) run(100);
        say("   splash ad " + (decor.getChildCount() > layers ? "shown over it" : "not shown"));
        run(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("   then opens " + (next == null ? "nothing" : next.getComponent().getClassName()));

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        say("== Game screen: " + game.findViewById(android.R.id.content).getClass().getSimpleName()
                + " holding " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            say("   its banner and ad setup stopped: " + item.msg.split("\n")[0]);
        }
        game.onBackPressed();
        say("== Back: toast '" + ShadowToast.getTextOfLatestToast() + "'");
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("== Back again: dialog '" + shadowOf(dialog).getMessage() + "' [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        say("   pressed " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ": game finishing " + game.isFinishing());

        run(500);
        say("== Ad server stand-in received:");
        for (String request : server.requests()) say("   " + request);
        say("== Unity stand-in received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) say("   " + item.msg);
        server.stop();
    }
}
