/*
 * Drives an ImagePageView hosted in a Robolectric activity with synthetic touches and the main
 * looper's fake clock, and records what it draws through an intercepting Canvas. Most tests follow
 * the same order: show, then drag or press, then idle, then draw. show attaches the view at 400 by
 * 200 and flushes posted work, and drag sends down, move and up events. idle advances time so page
 * animations and the auto-scroll timer can run, and draw refills the lists of drawn bitmaps and
 * texts. The selected list collects every didSelectPage index, and details counts the detail
 * callback.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.StatefulBitmapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedImageViewTest {

    /**
     * Every page index passed to didSelectPage, in call order.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Bitmaps drawn in the last draw() while no empty clip path had been seen.
     */
    private final List<Bitmap> drawnBitmaps = new ArrayList<>();
    private final List<String> drawnTexts = new ArrayList<>();
    /**
     * Incremented by the view callback that show() installs, which the threshold test reads.
     */
    private int details;
    /**
     * Set once draw() sees an empty clip path, which hides the bitmap draws that follow.
     */
    private boolean clippedAway;

    private final ImagePageView view = new ImagePageView(RuntimeEnvironment.getApplication()) {
        @Override
        public void didSelectPage(int index, List pages) {
            selected.add(index);
            super.didSelectPage(index, pages);
        }
    };

    /**
     * Each page holds a 200 by 100 ARGB bitmap, half the 400 by 200 view in each direction.
     */
    private static List<StatefulBitmapData> pages(int count) {
        List<StatefulBitmapData> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pages.add(new StatefulBitmapData(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        }
        return pages;
    }

    private void show(List<StatefulBitmapData> pages) {
        view.setCallback(() -> details++);
        view.setDrawableData(pages);
        // Attached, as posted work only runs for a view in a window.
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(400, 200));
        idle(0);
    }

    /**
     * Sends a down event at x=from and a move to x=to 50 ms later, both at y=100, without lifting.
     * Returns the down time so a caller can finish the gesture with its own up event.
     */
    private long press(float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 100, 0));
        return t;
    }

    private void drag(float from, float to) {
        long t = press(from, to);
        // The up event lands at x=to 100 ms after the down, which completes the gesture that press
        // started.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 100, 0));
    }

    private static void idle(long millis) {
        // idleFor advances the paused looper's clock by the given time and runs whatever falls
        // due, so idle(0) only runs work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void draw() {
        // Clearing the lists and the clip flag first makes each draw() report a single frame.
        drawnBitmaps.clear();
        drawnTexts.clear();
        clippedAway = false;
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            // This canvas keeps no clip, so an empty clip path marks what follows as unseen.
            @Override
            public boolean clipPath(Path path) {
                // The |= keeps the flag set for the rest of the frame once any empty path has been
                // clipped.
                clippedAway |= path.isEmpty();
                return super.clipPath(path);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // Only bitmap draws are filtered, so texts are recorded even after an empty clip.
                if (!clippedAway) {
                    drawnBitmaps.add(bitmap);
                }
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawnTexts.add(text);
            }
        });
    }

    @Test
    public void dragTurnsPageAndLastPageCarriesMessage() {
        view.setLastImageMessage("Swipe for details");
        List<StatefulBitmapData> pages = pages(3);
        show(pages);
        // A 250 px leftward swipe on the 400 px view moves from page 0 to page 1.
        drag(350, 100);
        // 300 ms on the fake clock lets the page turn finish before selection is checked.
        idle(300);
        assertEquals(Collections.singletonList(1), selected);
        draw();
        // The default style shows the page and its neighbours; only the last one has the caption.
        assertEquals(3, drawnBitmaps.size());
        assertEquals(Collections.singletonList("Swipe for details"), drawnTexts);
    }

    @Test
    public void styleSetAfterTurnShowsThePagerPageAndGoesOnFromIt() {
        List<StatefulBitmapData> pages = pages(3);
        show(pages);
        drag(350, 100);
        idle(300);
        // Style 4 is the curl renderer, as createPageStyle shows below, and it is set after the
        // pager has already turned to page 1.
        view.setPageStyle(4);
        draw();
        // The curl draws only the current page, which is page 1 here rather than page 0.
        assertEquals(Collections.singletonList(pages.get(1).getBitmap()), drawnBitmaps);
        // A second leftward swipe continues from page 1, so selected ends as 1 then 2.
        drag(350, 50);
        idle(300);
        assertEquals(Arrays.asList(1, 2), selected);
        draw();
        assertEquals(Collections.singletonList(pages.get(2).getBitmap()), drawnBitmaps);
    }

    @Test
    public void dragPastLastPageOpensDetailOnlyBeyondThreshold() {
        show(pages(1));
        // The threshold is 30% of the 400 px width.
        drag(350, 300);
        // The drag from 350 to 300 moves 50 px, below the 120 px threshold, so the detail callback
        // does not run.
        assertEquals(0, details);
        // The drag from 350 to 100 moves 250 px, past 120 px, so details becomes 1.
        drag(350, 100);
        assertEquals(1, details);
    }

    @Test
    public void autoScrollAdvancesAfterIdleThatATouchRestarts() {
        show(pages(2));
        // These 2000 ms of idling before the touch must not count toward the next advance.
        idle(2000);
        // A touch stops the countdown and lifting the finger starts it again.
        drag(200, 200);
        idle(2900);
        // A drag from 200 to 200 does not move and turns no page, but the 2900 ms after the lift
        // are still too short for an advance.
        assertTrue(selected.isEmpty());
        // After 3900 ms in total since the lift, page 1 is selected, so the auto-scroll delay
        // falls between 2900 and 3900 ms.
        idle(1000);
        assertEquals(Collections.singletonList(1), selected);
    }

    @Test
    public void pageStylesAndCurlFlingWithFreshData() {
        // Codes 1 to 4 each pick a style, and an unknown code such as 9 falls back to the same
        // default cover flow as 1.
        assertTrue(PagedImageView.createPageStyle(1, false) instanceof DefaultCoverFlowLayout);
        // This compares the exact class rather than using instanceof, so code 2 must build a plain
        // BaseTransformer.
        assertEquals(BaseTransformer.class, PagedImageView.createPageStyle(2, false).getClass());
        assertTrue(PagedImageView.createPageStyle(3, false) instanceof CoverFlowLayout);
        assertTrue(PagedImageView.createPageStyle(4, false) instanceof SimplePageCurlRenderer);
        assertTrue(PagedImageView.createPageStyle(9, false) instanceof DefaultCoverFlowLayout);

        show(pages(2));
        view.setPageStyle(4);
        // New data shows its own first page, also when page 0 was already showing.
        List<StatefulBitmapData> fresh = pages(3);
        view.setDrawableData(fresh);
        draw();
        // When no turn is in progress, the curl draws just one bitmap.
        assertEquals(1, drawnBitmaps.size());
        assertSame(fresh.get(0).getBitmap(), drawnBitmaps.get(0));

        // Mid-turn the curl shows the page and, where it has turned, the next one.
        long t = press(350, 50);
        // This frame is drawn while the finger is still down at x=50, after a 300 px move.
        draw();
        assertEquals(Arrays.asList(fresh.get(0).getBitmap(), fresh.get(1).getBitmap()), drawnBitmaps);
        // The curl style takes a fling: the touch lands on the right part and goes there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        // The 300 ms let the turn that ended at x=50 settle on page 1.
        idle(300);
        assertEquals(Collections.singletonList(1), selected);
        draw();
        assertSame(fresh.get(1).getBitmap(), drawnBitmaps.get(0));

        // A tap on the same side settles where it landed, not where the turn before ended.
        drag(350, 350);
        // A drag from 350 to 350 does not move, and page 1 is still drawn first afterwards.
        idle(300);
        draw();
        assertSame(fresh.get(1).getBitmap(), drawnBitmaps.get(0));
    }

    @Test
    public void wrapContentPagerTakesTheSizeOfAnImageThatArrivesLater() {
        // The page starts with no bitmap, so the wrap-content view has nothing to size itself by.
        StatefulBitmapData page = new StatefulBitmapData(null);
        view.setDrawableData(Collections.singletonList(page));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(0);
        // With no image, the wrap-content layout gives the view a width of 0.
        assertEquals(0, view.getWidth());

        // Giving the page a 200 by 100 bitmap later must trigger a new layout, after which the
        // view takes that size.
        page.setLoadedBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        idle(0);
        assertEquals(200, view.getWidth());
        assertEquals(100, view.getHeight());
    }

    @Test
    public void coverFlowSetAfterLayoutDrawsAndNewDataStartsOnFirstPage() {
        show(pages(3));
        // Cover flow (style 3) is set after show() has already laid the view out.
        view.setPageStyle(3);
        draw();
        // On page 0 this style draws two of the three pages.
        assertEquals(2, drawnBitmaps.size());
        drag(350, 100);
        idle(300);
        assertEquals(Collections.singletonList(1), selected);

        List<StatefulBitmapData> fresh = pages(3);
        // New data is set while page 1 is selected, and the view must start again from the new
        // list's page 0.
        view.setDrawableData(fresh);
        draw();
        // The right neighbour, then the first page centred on top of it.
        assertEquals(Arrays.asList(fresh.get(1).getBitmap(), fresh.get(0).getBitmap()), drawnBitmaps);
    }
}
