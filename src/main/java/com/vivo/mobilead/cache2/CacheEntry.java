/*
 * A mutable holder with no logic of its own; its key, timestamp and ready flag start null, 0 and
 * false until set.
 */
package com.vivo.mobilead.cache2;

/** An app an ad offered for download, waiting for its install tip. */
public class CacheEntry {
    private String key;
    private long timestamp;
    private boolean ready;

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
