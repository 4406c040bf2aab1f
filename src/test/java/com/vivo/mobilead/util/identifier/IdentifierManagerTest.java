/*
 * Checks that IdentifierManager does not hand the late answer of a timed-out lookup to the next
 * lookup. The static query field is swapped by reflection for a ProviderQuery that sleeps 2500 ms
 * on its first call and answers "vaid" at once after that. getUdid must give up on the slow
 * answer, and getVaid must still return its own value. The finally block restores the original
 * query and clears both cached values, so later tests in the same class loader start fresh.
 */
package com.vivo.mobilead.util.identifier;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IdentifierManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lateAnswerOfATimedOutLookupIsNotTakenByTheNextOne() throws Exception {
        IdentifierManager ids = IdentifierManager.init(app);
        Field query = IdentifierManager.class.getDeclaredField("query");
        query.setAccessible(true);
        Object given = query.get(null);
        // the provider answers the first lookup after its wait is over, the next at once
        query.set(null, new ProviderQuery(app) {
            private int asked;

            @Override
            public String queryValue(int bizType, String pkgName) {
                // The post-increment compares before counting, so the first call sees 0 and
                // sleeps, while every later call returns "vaid" at once.
                if (asked++ > 0) return "vaid";
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return "udid";
            }
        });
        try {
            // The returned udid is not checked; this call only serves to leave a late answer
            // pending.
            ids.getUdid();
            assertEquals("vaid", ids.getVaid());
        } finally {
            query.set(null, given);
            for (String cached : new String[] {"cachedUdid", "cachedVaid"}) {
                Field field = IdentifierManager.class.getDeclaredField(cached);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
