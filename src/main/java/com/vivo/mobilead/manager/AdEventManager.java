package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.cache.EventDbManager;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.VADLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's events (an EventRecord's identifier is the url to GET). Each event is stored
 * through EventDbManager first; a 2xx answer deletes the row, a failure counts one more try in
 * its status and updates it. resumeReporting sends what is stored; pauseReporting stops that.
 */
public class AdEventManager {
    private static final String TAG = "AdEventManager";
    /** Tries after which a stored event is dropped. */
    private static final int MAX_TRIES = 5;
    private static final AdEventManager INSTANCE = new AdEventManager();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile boolean paused;

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    /** Sets the url's query parameter key to value (added when the url has none). */
    public static String replaceParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean found = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                builder.appendQueryParameter(name, value);
                found = true;
            } else {
                for (String v : uri.getQueryParameters(name)) builder.appendQueryParameter(name, v);
            }
        }
        if (!found) builder.appendQueryParameter(key, value);
        return builder.build().toString();
    }

    public void reportEvent(final EventRecord record) {
        EventDbManager.getInstance().insertRecord(record);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(record);
            }
        });
    }

    public void resumeReporting() {
        paused = false;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                for (EventRecord record : EventDbManager.getInstance().queryRecords()) {
                    if (paused) return;
                    send(record);
                }
            }
        });
    }

    public void pauseReporting() {
        paused = true;
    }

    private void send(EventRecord record) {
        if (record.getStatus() >= MAX_TRIES) {
            EventDbManager.getInstance().deleteRecord(record);
            return;
        }
        try {
            RequestTaskUtil.get(record.getIdentifier());
            EventDbManager.getInstance().deleteRecord(record);
        } catch (Exception e) {
            VADLog.w(TAG, "event not sent: " + e.getMessage());
            record.setStatus(record.getStatus() + 1);
            EventDbManager.getInstance().updateRecord(record);
        }
    }
}
