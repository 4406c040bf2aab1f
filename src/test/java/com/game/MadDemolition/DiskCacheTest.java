/*
 * Robolectric tests for the image cache. They cover SimpleDiskCache saving streams and bitmaps
 * under file names made by the supplied key mapper and falling back to a reserve directory, and
 * BitmapSizeCalculator's rules for subsampling factors, target sizes and display scale.
 */
package com.game.MadDemolition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesStreamsAndBitmapsUnderMappedNames() throws Exception {
        File dir = new File(tmp.getRoot(), "images");
        // The third argument maps a key to a file name, and files land directly in dir, as the
        // next assertions check.
        SimpleDiskCache cache = new SimpleDiskCache(dir, null, key -> "f" + key.hashCode());
        byte[] data = {1, 2, 3, 4, 5};
        // A null progress listener is accepted, and the bytes come back unchanged.
        assertTrue(cache.save("http://a/1", new ByteArrayInputStream(data), null));
        assertArrayEquals(data, Files.readAllBytes(cache.getFile("http://a/1").toPath()));
        assertEquals(new File(dir, "f" + "http://a/1".hashCode()), cache.getFile("http://a/1"));

        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        assertTrue(cache.save("http://a/2", bitmap));
        // Saving a bitmap recycles it, so the caller can no longer draw it.
        assertTrue(bitmap.isRecycled());
        // Decoding the file back shows the bitmap was written as a readable image of the same
        // width.
        Bitmap back = BitmapFactory.decodeFile(cache.getFile("http://a/2").getPath());
        assertEquals(4, back.getWidth());

        // a listener that says stop leaves no file
        assertFalse(cache.save("http://a/3", new ByteArrayInputStream(data), (current, total) -> false));
        // Stopping leaves no partial file under that name.
        assertFalse(cache.getFile("http://a/3").exists());
    }

    @Test
    public void usesReserveDirectoryWhenMainOneCannotBeMade() throws Exception {
        // A plain file sits where the main directory's parent should be, so the main directory
        // cannot be created.
        File blocker = tmp.newFile("blocker");
        File reserve = new File(tmp.getRoot(), "reserve");
        SimpleDiskCache cache = new SimpleDiskCache(new File(blocker, "images"), reserve, key -> key);
        assertEquals(new File(reserve, "k"), cache.getFile("k"));
        try {
            // A null main directory is rejected even when a reserve is given.
            new SimpleDiskCache(null, reserve, key -> key);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bitmapSizeCalculatorScaleRules() {
        ImageSize src = new ImageSize(1000, 600);
        ImageSize target = new ImageSize(200, 200);
        // FIT_INSIDE takes the larger ratio: 1000/200 = 5 against 600/200 = 3.
        assertEquals(5, BitmapSizeCalculator.computeScale(src, target, ViewScaleType.FIT_INSIDE, false));
        // CROP takes the smaller ratio, 3, so 333x200 still covers the 200x200 target.
        assertEquals(3, BitmapSizeCalculator.computeScale(src, target, ViewScaleType.CROP, false));
        // Power-of-two halving goes 1000 to 500 to 250, factor 4; one more step would give 125,
        // below 200.
        assertEquals(4, BitmapSizeCalculator.computeScale(src, target, ViewScaleType.FIT_INSIDE, true));
        // CROP stops at 2 because another halving would take the height from 300 to 150, below
        // 200.
        assertEquals(2, BitmapSizeCalculator.computeScale(src, target, ViewScaleType.CROP, true));
        // A source smaller than the target is never enlarged, so the factor stays 1.
        assertEquals(1, BitmapSizeCalculator.computeScale(new ImageSize(50, 50), target, ViewScaleType.CROP, false));
        // never above the 2048 texture limit
        assertEquals(3, BitmapSizeCalculator.computeScale(new ImageSize(5000, 100), new ImageSize(5000, 100), ViewScaleType.FIT_INSIDE, false));
        // 5000/2 = 2500 still exceeds 2048, while 5000/3 is about 1667, so the factor is 3; the
        // same limit gives 3 above even though the target matches the source.
        assertEquals(3, BitmapSizeCalculator.computeMaxScale(new ImageSize(5000, 1000)));

        // A width of 0 stands for a view not yet measured.
        ViewSize unmeasured = new ViewSize() {
            public int getWidth() { return 0; }
            public int getHeight() { return 120; }
        };
        // The unmeasured width falls back to the maximum size's 300, while the known height 120 is
        // kept.
        ImageSize defined = BitmapSizeCalculator.defineImageSize(unmeasured, new ImageSize(300, 400));
        assertEquals(300, defined.width);
        assertEquals(120, defined.height);

        // FIT_INSIDE uses the smaller ratio: min(200/1000, 200/600) = 0.2.
        assertEquals(0.2f, BitmapSizeCalculator.computeImageScale(src, target, ViewScaleType.FIT_INSIDE, false), 0.001f);
        // Without stretching, an image smaller than the target keeps scale 1.
        assertEquals(1f, BitmapSizeCalculator.computeImageScale(new ImageSize(100, 100), target, ViewScaleType.FIT_INSIDE, false), 0.001f);
        // With stretching allowed, 100 grows to fill 200, giving scale 2.
        assertEquals(2f, BitmapSizeCalculator.computeImageScale(new ImageSize(100, 100), target, ViewScaleType.FIT_INSIDE, true), 0.001f);
    }
}
