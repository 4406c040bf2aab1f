/*
 * Checks that AssetCopier.copyAsset first empties the target's folder, nested subfolders included,
 * even when the asset then cannot be opened. In that case it returns false and leaves an empty
 * target file behind. deleteRecursively must then remove the whole folder tree.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {
    @Test
    public void copyClearsTheFolderAndFailsCleanlyWithoutTheAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "plugin");
        File old = new File(dir, "old/inner/old.txt");
        // mkdirs must report creating the folders, so the nested file is known to be new at the
        // start of the test.
        assertTrue(old.getParentFile().mkdirs());
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        File target = new File(dir, "copy.bin");
        // the asset folder is hidden (AssetCopier:84): "/" + name is looked up, which no asset matches
        assertFalse(AssetCopier.copyAsset(app, "images/clock_font.png", target));
        // The old nested file is gone although the copy failed, so clearing happens before the
        // asset is read.
        assertFalse(old.exists());
        assertTrue(target.exists());
        // The target file is created before reading fails, so it exists with 0 bytes.
        assertEquals(0, target.length());
        AssetCopier.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
