/*
 * Contract for a disk cache of images keyed by string: find the file stored for a key, or save a
 * bitmap or a stream under it.
 */
package com.game.MadDemolition;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskImageCache {
    File getFile(String key);

    boolean save(String key, Bitmap bitmap) throws IOException;

    /**
     * The listener type comes from the image loader's IoUtils and is passed in for the copy.
     */
    boolean save(String key, InputStream inputStream, IoUtils.CopyListener listener) throws IOException;
}
