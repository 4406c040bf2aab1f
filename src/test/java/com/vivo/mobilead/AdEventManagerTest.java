/*
 * Checks AdEventManager's reporting against the test server and EventRecord's URL and code rules.
 * An event's status counts failed sends: 0 after a success, 1 after one failure. A record that
 * already holds 5 is not sent at all. The SDK must be initialised through initWithFreshStrategy
 * before reporting.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.manager.AdEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdEventManagerTest extends AdSdkTestBase {

    @Test
    public void reportEventSendsAndCountsFailedTries() throws Exception {
        initWithFreshStrategy();
        AdEventManager events = AdEventManager.getInstance();
        EventRecord ok = new EventRecord(server.prefix() + "/report?type=a", "pkg");
        events.reportEvent(ok);
        waitFor(() -> server.requests("/report?type=a").size() == 1);
        assertEquals(0, ok.getStatus());

        // From here on every report gets a 500, and each failure raises the record's status by
        // one.
        server.answerReports(500);
        EventRecord failing = new EventRecord(server.prefix() + "/report?type=b", "pkg");
        events.reportEvent(failing);
        waitFor(() -> failing.getStatus() == 1);

        EventRecord spent = new EventRecord(server.prefix() + "/report?type=c", "pkg");
        spent.setStatus(5);
        events.reportEvent(spent);
        events.reportEvent(new EventRecord(server.prefix() + "/report?type=d", "pkg"));
        // Waiting for d gives the reporter time to reach c as well, so the empty request list for
        // c shows a record already at 5 is skipped.
        waitFor(() -> server.requests("/report?type=d").size() == 1);
        assertTrue(server.requests("/report?type=c").isEmpty());
    }

    @Test
    public void eventRecordRules() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "");
        params.put("n", "x%20y");
        // An existing key is replaced, an empty value such as b is dropped, c stays, and n is
        // added without being encoded again.
        assertEquals("http://h/p?a=1&c=2&n=x%20y", EventRecord.replaceParams("http://h/p?a=0&c=2", params));
        assertEquals("http://h/p", EventRecord.replaceParams("http://h/p", null));
        // A URL without a query gets "?" before the first added pair.
        assertEquals("http://h/p?a=1&n=x%20y", EventRecord.replaceParams("http://h/p", params));

        // parseCode keeps the first three characters; a shorter string is kept whole and an empty
        // one gives null.
        assertEquals("abc", new EventRecord("abcdef", "pkg").parseCode());
        assertEquals("ab", new EventRecord("ab", "pkg").parseCode());
        assertNull(new EventRecord("", "pkg").parseCode());
    }
}
