/*
 * In-memory string map filled once, at construction, from a serialized map in a private app file,
 * with a read-write lock that the inner session classes use.
 */
package com.game.MadDemolition;

import android.content.Context;
import android.os.Environment;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class PrefsCache {
    final Context context;
    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    Map<String, String> map = new HashMap<>();

    PrefsCache(Context context) {
        this.context = context;
        // The file name goes through StringDecoder; a missing file, an unreadable stream or a
        // wrong object type is swallowed below, leaving the map empty instead of failing
        // construction.
        try (InputStream in = context.openFileInput(StringDecoder.decode(""));
             ObjectInputStream ois = new ObjectInputStream(in)) {
            map.putAll((Map<String, String>) ois.readObject());
        } catch (Throwable ignored) {
        }
    }

    static boolean isExternalStorageAvailable() {
        // True only while external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts
        // as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    final class WriteSession {
    }

    final class ReadSession {
        void release() {
            // The calling thread must hold the read lock; unlocking without it throws
            // IllegalMonitorStateException.
            lock.readLock().unlock();
        }
    }
}
