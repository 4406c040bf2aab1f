/*
 * Keeps string pairs in a lazily created PrefsCache and writes its whole map to a file with Java
 * serialization on each put. Keys and values are Base64-encoded from their bytes in a decoded
 * charset before use, so get encodes the key the same way to find it. put holds the cache's write
 * lock, then also its read lock, across the update and the file write. get takes the read lock and
 * ends with rs.release().
 */
package com.game.MadDemolition;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class PersistentStore {
    /**
     * Created from the Context given on first use; later calls reuse it and ignore the Context
     * they pass.
     */
    private static PrefsCache pc;


    private static PrefsCache getCache(Context context) {
        if (pc == null) {
            pc = new PrefsCache(context);
        }

        return pc;
    }

    public static void put(Context context, String key, String value) {
        try {
            // A null context, empty key or empty value makes put do nothing, so an empty string is
            // never stored; get returns an empty string for a missing key anyway.
            if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                return;

            key = Base64Util.encode(key.getBytes(StringDecoder.decode("")));
            value = Base64Util.encode(value.getBytes(StringDecoder.decode("")));
            PrefsCache pc = getCache(context);
            pc.lock.writeLock().lock();

            PrefsCache.WriteSession ws = pc.new WriteSession();
            pc.map.put(key, value);

            // Both locks are released below in reverse order of taking.
            pc.lock.readLock().lock();

            // Persist the whole map; write failures are swallowed so the locks are always released
            OutputStream os = null;
            ObjectOutputStream oos = null;
            try {
                // The app's private file is used when the cache has a context; external storage is
                // tried only otherwise.
                if (pc.context != null) {
                    os = pc.context.openFileOutput(StringDecoder.decode(""), 0);
                } else if (PrefsCache.isExternalStorageAvailable()) {
                    File root = Environment.getExternalStorageDirectory();
                    File dir = new File(root.getCanonicalPath() + StringDecoder.decode(""));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir.getCanonicalPath() + File.separator
                            + StringDecoder.decode(""));
                    if (!root.exists()) {
                        root.mkdirs();
                    }

                    os = new FileOutputStream(file);
                }

                // If neither branch opened a stream, os is null and this constructor throws, which
                // the catch below ignores.
                oos = new ObjectOutputStream(os);
                oos.writeObject(pc.map);
                try {
                    oos.close();
                } catch (Throwable ignored) {
                }
            } catch (Throwable t) {
                try {
                    if (oos != null) {
                        oos.close();
                    } else if (os != null) {
                        os.close();
                    }
                } catch (Throwable ignored) {
                }
            }

            // These unlocks sit after the inner catch, so a failed file write still releases both
            // locks.
            pc.lock.readLock().unlock();
            pc.lock.writeLock().unlock();
        } catch (Exception e) {

        }
    }

    /**
     * Returns an empty string for a null context, empty key or missing value, the decoded text on
     * a hit, and null if encoding or decoding throws.
     */
    public static String get(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            PrefsCache pc = getCache(context);
            pc.lock.readLock().lock();
            PrefsCache.ReadSession rs = pc.new ReadSession();
            try {
                key = Base64Util.encode(key.getBytes(StringDecoder.decode("")));
                String value = pc.map.get(key);
                if (value == null) {
                    value = null;
                }

                if (TextUtils.isEmpty(value)) {
                    return "";
                } else {
                    return Base64Util.toText(Base64Util.decode(value));
                }
            } catch (Exception e) {

                return null;
            } finally {
                // release runs in finally, so each return path and any exception ends the session.
                rs.release();
            }
        }
        return "";
    }
}
