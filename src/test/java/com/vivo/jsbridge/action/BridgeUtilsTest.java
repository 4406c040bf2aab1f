/*
 * Checks the bridge helpers on edge input. Empty, null and malformed strings give false or null, a
 * JSON object whose only key is blank yields that key's value, and the system info lookup yields
 * an empty string when no service answers.
 */
package com.vivo.jsbridge.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.vivo.jsbridge.device.SystemInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeUtilsTest {

    @Test
    public void urlUtilsRefuseEmptyAndBadInput() {
        assertFalse(UrlUtils.isJsScheme(""));
        assertFalse(UrlUtils.isJsScheme(null));
        assertNull(UrlUtils.parseJsonField(""));
        assertNull(UrlUtils.parseJsonField("not json"));
        // parseJsonField reads the blank key, so {"":"7"} gives "7".
        assertEquals("7", UrlUtils.parseJsonField("{\"\":\"7\"}"));
    }

    @Test
    public void callbackPayloadToJson() {
        CallbackPayload payload = new CallbackPayload();
        payload.setUrl("http://localhost/p");
        payload.setCallback("done");
        // every hidden key is blank, so the last value put stays
        assertEquals("done", payload.toJson().optString(""));
    }

    @Test
    public void systemInfoAnswersBlankWhenTheServiceIsMissing() {
        // Under Robolectric the lookup finds no service, and the method answers an empty string
        // instead of throwing.
        assertEquals("", SystemInfoUtils.getSystemInfo(RuntimeEnvironment.getApplication()));
    }
}
