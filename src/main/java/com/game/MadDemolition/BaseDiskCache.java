package com.game.MadDemolition;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDiskCache implements DiskImageCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    protected int bufferSize = IoUtils.DEFAULT_BUFFER_SIZE;
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected final File directory;
    protected final FileNameGenerator fileNameGenerator;
    protected int quality = 100;
    protected final File reserveDirectory;

    public BaseDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (fileNameGenerator == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            this.directory = cacheDir;
            this.reserveDirectory = reserveCacheDir;
            this.fileNameGenerator = fileNameGenerator;
        }
    }

    private File buildFile(String str) {
        String fileName = this.fileNameGenerator.generate(str);
        File dir = this.directory;
        // Fall back to the reserve directory when the main one cannot be created
        if (!(this.directory.exists() || this.directory.mkdirs() || this.reserveDirectory == null || !(this.reserveDirectory.exists() || this.reserveDirectory.mkdirs()))) {
            dir = this.reserveDirectory;
        }
        return new File(dir, fileName);
    }

    @Override
    public final File getFile(String str) {
        return buildFile(str);
    }

    @Override
    public final boolean save(String str, Bitmap bitmap) throws FileNotFoundException {
        File buildFile = buildFile(str);
        File file = new File(buildFile.getAbsolutePath() + StringDecoder.decode(""));
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
        boolean compress;
        try {
            compress = bitmap.compress(this.compressFormat, this.quality, bufferedOutputStream);
        } catch (Throwable th) {
            IoUtils.closeSilently(bufferedOutputStream);
            file.delete();
            throw th;
        }
        IoUtils.closeSilently(bufferedOutputStream);
        if (compress && !file.renameTo(buildFile)) {
            compress = false;
        }
        if (!compress) {
            file.delete();
        }
        bitmap.recycle();
        return compress;
    }

    @Override
    public final boolean save(String str, InputStream inputStream, IoUtils.CopyListener copyListener) throws IOException {
        File buildFile = buildFile(str);
        File file = new File(buildFile.getAbsolutePath() + StringDecoder.decode(""));
        boolean saved = false;
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
            try {
                saved = IoUtils.copyStream(inputStream, bufferedOutputStream, copyListener, this.bufferSize);
            } finally {
                IoUtils.closeSilently(bufferedOutputStream);
            }
        } finally {
            if (saved && !file.renameTo(buildFile)) {
                saved = false;
            }
            if (!saved) {
                file.delete();
            }
        }
        return saved;
    }
}
