package com.game.MadDemolition;

import java.io.File;

public final class SimpleDiskCache extends BaseDiskCache {
    public SimpleDiskCache(File file, File file2, FileNameMapper fileNameMapper) {
        super(file, file2, fileNameMapper);
    }
}
