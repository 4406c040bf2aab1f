/*
 * Robolectric tests that drive ExoVideoView through its public calls and check which playback
 * callbacks fire, in what order, and where opening, stopping or building sibling views throws.
 * Every test gets its view from view(), whose callback appends one word per event to the shared
 * heard list. Asserting that list therefore checks both which events fired and their order. The
 * last test attaches TouchFocusImage to a real activity window, so focus can move.
 */
package com.vivo.ad.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.ad.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExoVideoViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so this list always starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * The callback records only event names; onVideoError drops its codes and message and adds
     * just "error".
     */
    private ExoVideoView view() {
        ExoVideoView view = new ExoVideoView(context);
        view.setVideoPlayCallBack(new VideoPlayCallback() {
            public void onVideoStart() {
                heard.add("start");
            }

            public void onVideoPlay() {
                heard.add("play");
            }

            public void onVideoReady() {
                heard.add("ready");
            }

            public void onVideoCompletion() {
                heard.add("completion");
            }

            public void onVideoError(int what, int extra, String message) {
                heard.add("error");
            }
        });
        return view;
    }

    @Test
    public void startPauseAndResume() {
        ExoVideoView view = view();
        view.start();
        // The first start() reports "start" and the second, made while already playing, reports
        // "play", as the assertion below pins.
        view.start();
        assertEquals(Arrays.asList("start", "play"), heard);
        assertTrue(view.isPlaying());
        view.seekTo(1500);
        view.pause();
        assertFalse(view.isPlaying());
        // This seek is made while paused, and it does not survive resume: the position read
        // afterwards is still the 1500 set while playing.
        view.seekTo(0);
        view.resume();
        assertTrue(view.isPlaying());
        assertEquals(1500, view.getCurrentPosition());
        // resume() reports "play", never a second "start".
        assertEquals(Arrays.asList("start", "play", "play"), heard);
    }

    @Test
    public void openingAndStoppingStopAtTheHiddenAudioServiceName() {
        ExoVideoView view = view();
        // Kept so the test can show that setVideoPath swaps in a new player before it throws.
        SimpleExoPlayer player = view.getPlayer();
        // the player is released, then the audio service lookup gives null
        assertThrows(NullPointerException.class, () -> view.setVideoPath("/sdcard/ad.mp4"));
        assertNotSame(player, view.getPlayer());
        assertThrows(NullPointerException.class, view::stop);
        // Neither failed call reaches the callback, so no event is heard.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void themedViewsStopAtHiddenColours() {
        // Both constructors end in a LinkageError, which is an Error rather than an Exception, so
        // assertThrows must name that type to catch it.
        assertThrows(LinkageError.class, () -> new CountdownBar(context));
        assertThrows(LinkageError.class, () -> new ClickPositionButton(context));
    }

    @Test
    public void touchFocusImageTakesFocusOnTouch() {
        // A set-up activity gives the views a window, which they need before they can hold focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TouchFocusImage image = new TouchFocusImage(activity);
        root.addView(new android.widget.EditText(activity));
        root.addView(image);
        activity.setContentView(root);
        // The EditText takes focus first, so the image can gain it only through the touch below.
        root.getChildAt(0).requestFocus();
        assertFalse(image.isFocused());
        // A single ACTION_DOWN at (1, 1) is enough; no ACTION_UP is sent.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(image.isFocused());
    }
}
