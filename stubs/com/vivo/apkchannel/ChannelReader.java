/*
 * Stand-in for the outside library that reads the distribution channel written into the APK file:
 * reads the comment of the installed APK's zip file (where such a channel is kept) and hands it
 * back; null when the APK carries none or can't be read.
 */
package com.vivo.apkchannel;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReader {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
