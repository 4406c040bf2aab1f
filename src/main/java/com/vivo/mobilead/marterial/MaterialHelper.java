/*
 * Keeps ad images in two tiers. The first is an LruCache of decoded bitmaps keyed by url. The
 * second, after init, is one file per url under the cache directory. getBitmap only reads memory
 * and then disk, while load falls back to an HTTP download, writes the raw bytes to disk and fills
 * memory. Until init runs, dir stays null and both methods skip the disk tier entirely.
 */
package com.vivo.mobilead.marterial;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Ad images: downloaded once into the app's cache dir, kept decoded in memory. */
public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    /**
     * The LruCache uses the default sizeOf, so 16 counts entries, not bytes: the seventeenth
     * distinct url evicts the least recently used bitmap.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<>(16);
    private File dir;

    public static MaterialHelper from() {
        return INSTANCE;
    }

    public void init(Application application) {
        dir = new File(application.getCacheDir(), "ad_material");
        dir.mkdirs();
    }

    /** The image of this url if it was loaded before, else null. */
    public Bitmap getBitmap(String url) {
        if (url == null) return null;
        Bitmap bitmap = memory.get(url);
        // A file that exists but fails to decode yields null and is not cached, so the next call
        // tries the disk again.
        if (bitmap == null && dir != null && fileOf(url).exists()) {
            bitmap = BitmapFactory.decodeFile(fileOf(url).getPath());
            if (bitmap != null) memory.put(url, bitmap);
        }
        return bitmap;
    }

    /** Downloads the image (worker thread); returns it, or throws when it can't be had. */
    public Bitmap load(String url) throws IOException {
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null) return bitmap;
        // A null url passes getBitmap, and then new URL throws MalformedURLException, which is an
        // IOException. Like any network call, this must not run on the main thread.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            byte[] bytes = out.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Checked before writing, so the disk only ever holds bytes that decoded once.
            if (bitmap == null) throw new IOException("not an image: " + url);
            if (dir != null) {
                try (FileOutputStream file = new FileOutputStream(fileOf(url))) {
                    file.write(bytes);
                }
            }
        } finally {
            conn.disconnect();
        }
        // Reached only when the download, the decode and any file write all succeeded.
        memory.put(url, bitmap);
        return bitmap;
    }

    private File fileOf(String url) {
        // The file name is the url's hashCode in hex; for example, hashCode 255 gives the file
        // "ff".
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
