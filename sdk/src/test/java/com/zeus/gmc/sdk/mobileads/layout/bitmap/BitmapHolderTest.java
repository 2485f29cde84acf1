/*
 * Checks that page bitmap data decodes image files for an image page view. It covers a decode on a
 * supplied executor that is sampled down to the preview size and handed to the view through the
 * main looper. It also covers reloads after a missing file, an explicit release and a bitmap the
 * host recycled. Each test builds a StatefulBitmapData, gives it to the anonymous view, then
 * compares the data's bitmap with the drawable that onImageLoaded recorded.
 */
package com.zeus.gmc.sdk.mobileads.layout.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.StatefulBitmapData;
import com.zeus.gmc.sdk.mobileads.layout.pager.PlaceholderDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapHolderTest {

    /**
     * Each test gets a fresh directory, removed afterwards, for the PNG files that png() writes.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the last drawable the view received through onImageLoaded, and stays null until some
     * load has been delivered.
     */
    private PlaceholderDrawable loaded;
    /**
     * The executor's thread factory assigns this, so the test can compare the decode thread with
     * the main thread.
     */
    private Thread decodeThread;

    /**
     * The subclass only records the delivered drawable, then keeps the base behaviour so the view
     * still shows it.
     */
    private final ImagePageView view = new ImagePageView(RuntimeEnvironment.getApplication()) {
        @Override
        public void onImageLoaded(PlaceholderDrawable drawable) {
            loaded = drawable;
            super.onImageLoaded(drawable);
        }
    };

    /**
     * Writes an all-black RGB PNG of the given size with javax.imageio and returns its path, so
     * decoding reads a real file.
     */
    private String png(int width, int height) throws Exception {
        File file = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void decodesFileSampledOffMainThreadIntoItsPage() throws Exception {
        StatefulBitmapData data = new StatefulBitmapData(null);
        // A single-thread executor whose factory stores the one thread it creates in decodeThread.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> decodeThread = new Thread(r));
        data.setLoadedBitmapPath(png(400, 100), executor);
        // A 100 by 25 preview has the same 4:1 shape as the 400 by 100 file, so only the width
        // ratio decides the sampling.
        view.setPreviewSize(100, 25);
        view.setDrawableData(Collections.singletonList(data));
        // shutdown followed by awaitTermination waits for the queued decode to finish before the
        // main looper is idled.
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        // The decoded result reaches the data and the view only when the paused main looper runs
        // what the decode posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(Looper.getMainLooper().getThread(), decodeThread);
        // 400 px into a 100 px preview: one pixel in four.
        assertEquals(100, data.getBitmap().getWidth());
        assertSame(data.getBitmap(), loaded.image);
    }

    @Test
    public void newPathRestartsLoadThatFoundNothingAndReleaseOrRecycleLoadsAgain() throws Exception {
        StatefulBitmapData data = new StatefulBitmapData(null);
        // Runnable::run executes each decode inline on the calling thread, so the asserts that
        // follow need no executor wait.
        data.setLoadedBitmapPath(new File(folder.getRoot(), "missing.png").getPath(), Runnable::run);
        view.setDrawableData(Collections.singletonList(data));
        // A path to a file that does not exist leaves the data without a bitmap.
        assertNull(data.getBitmap());

        // Setting a new path on the same data starts a fresh load, even though the earlier load
        // ended with nothing.
        data.setLoadedBitmapPath(png(40, 20), Runnable::run);
        assertNotNull(data.getBitmap());
        // No preview size is set here, so the drawable keeps the file's full 40 px width.
        assertEquals(40, ((Drawable) loaded).getIntrinsicWidth());

        // After recycleBitmap, preloadByPreviewWidth(0) must bring a bitmap back from the stored
        // path.
        data.recycleBitmap();
        data.preloadByPreviewWidth(0);
        assertNotNull(data.getBitmap());

        // The host recycles the delivered bitmap: the next preload decodes the file again.
        data.getBitmap().recycle();
        data.preloadByPreviewWidth(0);
        assertFalse(data.getBitmap().isRecycled());
    }
}
