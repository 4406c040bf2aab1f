package com.game.MadDemolition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilTest {
    @Test
    public void readsOwnNameAndIcons() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Demolition Game", AppInfoUtil.getAppName(context));
        assertNotNull(AppInfoUtil.getOwnAppIcon(context));
        assertNotNull(AppInfoUtil.getAppIcon(context.getPackageName(), context));
    }
}
