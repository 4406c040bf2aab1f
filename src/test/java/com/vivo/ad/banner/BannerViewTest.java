/*
 * Serves a banner ad and expects constructing a BannerView to throw
 * StringIndexOutOfBoundsException. The first stack frame in a com.vivo class must be
 * BannerAd.initViews at the expected source line, and the server must have seen no /ads request.
 */
package com.vivo.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.AdSdkTestBase;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest extends AdSdkTestBase {
    /** The banner's views take a hidden colour (BannerAd:306): no BannerView can be made, no ad is asked for. */
    @Test
    public void bannerForActivityStopsAtHiddenTagColour() throws Exception {
        initWithFreshStrategy();
        server.addAd("banner1", server.ad("b1", "Banner", server.putImage("b.png", AdServerStub.png(8, 8, 0xFF2255AA))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Throwable stop = assertThrows(StringIndexOutOfBoundsException.class, () ->
                new BannerView(activity, new BannerAdParams.Builder("banner1").build(), null));
        StackTraceElement frame = null;
        // Stack traces list the innermost call first, so the null check keeps the deepest com.vivo
        // frame; the frames before it belong to the platform or library code it called.
        for (StackTraceElement e : stop.getStackTrace()) {
            if (frame == null && e.getClassName().startsWith("com.vivo")) frame = e;
        }
        assertEquals(BannerAd.class.getName() + ".initViews:306",
                frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber());
        assertTrue(server.requests("/ads").isEmpty());
    }
}
