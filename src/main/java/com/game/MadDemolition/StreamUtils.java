package com.game.MadDemolition;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public interface ProgressListener {
        /** Returns false to stop the copy. */
        boolean onBytesCopied(int current, int total);
    }

    public static boolean copyStream(InputStream in, OutputStream out, ProgressListener listener, int bufferSize) throws IOException {
        int total = in.available();
        int current = 0;
        byte[] buffer = new byte[bufferSize];
        int count;
        while ((count = in.read(buffer, 0, bufferSize)) != -1) {
            out.write(buffer, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) {
                return false;
            }
        }
        out.flush();
        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
