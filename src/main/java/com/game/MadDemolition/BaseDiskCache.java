package com.game.MadDemolition;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDiskCache implements DiskImageCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    protected int bufferSize = 32768;
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected final File directory;
    protected final FileNameMapper fileNameMapper;
    protected int quality = 100;
    protected final File reserveDirectory;

    public BaseDiskCache(File file, File file2, FileNameMapper fileNameMapper) {
        if (file == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (fileNameMapper == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            this.directory = file;
            this.reserveDirectory = file2;
            this.fileNameMapper = fileNameMapper;
        }
    }

    private File buildFile(String str) {
        String fileName = this.fileNameMapper.toFileName(str);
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
            StreamUtils.closeQuietly(bufferedOutputStream);
            file.delete();
            throw th;
        }
        StreamUtils.closeQuietly(bufferedOutputStream);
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
    public final boolean save(String str, InputStream inputStream, StreamUtils.ProgressListener progressListener) throws IOException {
        File buildFile = buildFile(str);
        File file = new File(buildFile.getAbsolutePath() + StringDecoder.decode(""));
        boolean z = false;
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
            try {
                z = StreamUtils.copyStream(inputStream, bufferedOutputStream, progressListener, this.bufferSize);
            } finally {
                StreamUtils.closeQuietly(bufferedOutputStream);
            }
        } finally {
            if (z && !file.renameTo(buildFile)) {
                z = false;
            }
            if (!z) {
                file.delete();
            }
        }
        return z;
    }
}
