/*
 * Pins how three SDK parts behave under Robolectric when lookups they rely on return nothing. The
 * event store accepts an insert yet stays empty. The identifier manager reports support but yields
 * null ids. The network change receiver throws a NullPointerException.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vivo.mobilead.cache.EventDbManager;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.identifier.IdentifierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs that run up to a hidden name and stop there. */
@RunWith(RobolectricTestRunner.class)
public class HiddenStopsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventStoreCannotOpenItsHiddenDatabase() throws Exception {
        EventDbManager store = EventDbManager.getInstance();
        store.init(app);
        store.insertRecord(new EventRecord("http://127.0.0.1/report?type=show", app.getPackageName()));
        // The sleep gives any background insert time to land before the query.
        Thread.sleep(200);
        assertTrue(store.queryRecords().isEmpty());
    }

    @Test
    public void identifiersComeFromHiddenProviders() {
        IdentifierManager ids = IdentifierManager.init(app);
        // isSupported answers true even though both identifiers come back null.
        assertTrue(ids.isSupported());
        assertNull(ids.getUdid());
        assertNull(ids.getOaid());
    }

    @Test
    public void networkChangeAsksNetworkStateByAHiddenName() {
        try {
            new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // fail() is reached only if onReceive returns normally; the expected
            // NullPointerException skips it.
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
