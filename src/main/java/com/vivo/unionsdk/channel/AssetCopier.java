/*
 * Copies a packaged asset into a file under the app's files directory. The constructor keeps the
 * application context, a handler on its main looper and a fixed directory path under getFilesDir.
 * copyAsset empties and recreates the target's parent directory, creates the file and streams the
 * asset in 8192-byte chunks. It returns true only when the whole copy finishes without an
 * exception. deleteRecursively removes children before their directory. getResourcePath returns
 * null.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {
    private String assetDirPath;
    private Context context = null;
    private Callback listener;
    private Handler handler = null;

    public interface Callback {
    }

    public final String getResourcePath() {
        return null;
    }

    AssetCopier(Context context, Callback callback) {
        // Keeps the application context rather than the one passed in, and the handler uses that
        // context's main looper.
        this.context = context.getApplicationContext();
        this.listener = callback;
        this.handler = new Handler(this.context.getMainLooper());
        this.assetDirPath = this.context.getFilesDir().getAbsolutePath() + File.separator +
                StringDecoder.decode("");
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a directory that is not empty. A null
     * argument is ignored, and the results of delete are not checked.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error; in that case, as with an empty directory,
            // the directory is deleted directly.
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < listFiles.length; i++) {
                deleteRecursively(listFiles[i]);
            }
            file.delete();
        }
    }

    public static boolean copyAsset(Context context, String assetName, File file) {
        File parentFile = file.getParentFile();
        // 先清空父目录，再重新创建
        if (parentFile != null) {
            // The whole parent directory is deleted, including any other files in it. After a
            // successful call the directory holds only the target file.
            deleteRecursively(parentFile);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.e(StringDecoder.decode(""),
                        StringDecoder.decode(""), e);
            }
        }
        // Catches the case where createNewFile failed or threw above; the copy is abandoned and
        // false is returned.
        if (!file.exists()) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + file.getAbsolutePath());
            return false;
        }
        boolean result = false;
        InputStream assetStream = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        try {
            // The asset path is a fixed asset folder joined to assetName with File.separator.
            assetStream = context.getAssets().open(StringDecoder.decode("") + File.separator + assetName);
            bufferedInputStream = new BufferedInputStream(assetStream);
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 8192);
                // read returns -1 at end of stream. A request for 8192 bytes returns at least one
                // byte before that, so the loop ends only at the end.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            // Reached only after the flush and both closes succeed; any exception leaves result
            // false.
            result = true;
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
        } finally {
            // These closes handle the exception path. On the success path they close streams that
            // are already closed, and their IOExceptions are ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
