/*
 * A process-wide singleton whose one worker thread does all the sending, so stored and new events
 * go out one at a time in the order they were queued.
 */
package com.vivo.mobilead.manager;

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
    /**
     * volatile because pauseReporting runs on the caller's thread while the worker reads it; it is
     * checked only between records of a resume pass, not for reportEvent.
     */
    private volatile boolean paused;

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    /** Sets the url's query parameter key to value, as given (callers encode it); added when absent. */
    public static String replaceParam(String url, String key, String value) {
        // Example: "p?a=1&b=2" with b and 9 gives "p?a=1&b=9", and "p" or "p?" with t and 5 gives
        // "p?t=5". A bare pair equal to the key is replaced too, but a longer key such as bb is
        // not matched.
        int questionMark = url.indexOf('?');
        StringBuilder query = new StringBuilder();
        boolean found = false;
        if (questionMark >= 0 && questionMark < url.length() - 1) {
            for (String pair : url.substring(questionMark + 1).split("&")) {
                if (pair.equals(key) || pair.startsWith(key + "=")) {
                    pair = key + "=" + value;
                    found = true;
                }
                query.append(query.length() > 0 ? "&" : "").append(pair);
            }
        }
        if (!found) query.append(query.length() > 0 ? "&" : "").append(key).append('=').append(value);
        return (questionMark < 0 ? url : url.substring(0, questionMark)) + "?" + query;
    }

    public void reportEvent(final EventRecord record) {
        // Stored before sending, so an event that fails or is never sent stays stored for the next
        // resumeReporting.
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
        // status counts failed sends: a record that has reached 5 is deleted without another
        // request, which from status 0 happens after five failures.
        if (record.getStatus() >= MAX_TRIES) {
            EventDbManager.getInstance().deleteRecord(record);
            return;
        }
        try {
            // Any exception from the request counts as a failure.
            RequestTaskUtil.get(record.getIdentifier());
            EventDbManager.getInstance().deleteRecord(record);
        } catch (Exception e) {
            VADLog.w(TAG, "event not sent: " + e.getMessage());
            record.setStatus(record.getStatus() + 1);
            EventDbManager.getInstance().updateRecord(record);
        }
    }
}
