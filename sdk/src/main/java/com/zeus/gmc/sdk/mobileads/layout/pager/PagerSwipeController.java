/*
 * Turns touch events on a page host view into swipes between pages, and reports pointer progress
 * and page changes to a listener. onTouchEvent records the down point and passes moves and ups to
 * the replaceable touchHandler. On up it may also perform a click or call onSwipeToDetail.
 * applyDragOffset picks a target of 0 or a full page width, animateOffset animates toward it, and
 * dispatchPointer turns each frame into a clamped point and a 0–1 progress. finishSwipe, held as
 * pendingAction while the animation runs, ends the swipe and updates currentPage, and a new
 * touch-down runs it at once.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;

import java.util.ArrayList;
import java.util.Collections;

public final class PagerSwipeController {
    /**
     * Settle time in milliseconds, as passed to ValueAnimator.setDuration and postDelayed;
     * animateOffset halves it when the change is below minOffset.
     */
    private static final int DURATION_SETTLE = 400;

    /**
     * Which swipe direction is in progress. applyDragOffset does nothing in NONE, and finishSwipe
     * pairs NEXT or PREVIOUS with forward to decide whether currentPage advances.
     */
    static final int SWIPE_STATE_NONE = 0;
    static final int SWIPE_STATE_PREVIOUS = 1;
    static final int SWIPE_STATE_NEXT = 2;

    public final boolean reverse;
    public final PagerCallback listener;

    public final DragTracker dragTracker = new DragTracker(this, 0);
    public final AutoScroller autoScroller = new AutoScroller(this);

    /**
     * Bounds that applyDragOffset compares the released drag offset against; minOffset also
     * selects the shorter duration in animateOffset.
     */
    public int minOffset = 0;
    public int maxOffset = 0;
    /**
     * Both must be nonzero before dispatchPointer reports anything but the reset sentinel; they
     * are the clamp limits, and pageWidth is also the progress divisor.
     */
    public int pageWidth;
    public int pageHeight;

    public final ArrayList pages = new ArrayList<>();
    public int currentPage = 0;

    public int swipeState = SWIPE_STATE_NONE;
    /**
     * Written by applyDragOffset and read by finishSwipe.
     */
    public boolean forward = false;

    public ValueAnimator animator;
    public PagerWeakRunnable pendingScroll;
    public Runnable pendingAction;

    /**
     * Stays 0 until setTouchSlop is called, and with 0 the strict less-than tap test on ACTION_UP
     * can never pass, so no click is performed.
     */
    public int touchSlop;
    public final int tapTimeout;
    public float downX, downY;
    public long downTime;
    public TouchHandler touchHandler = new DragTouchHandler(this, 0);

    /**
     * Last values sent by dispatchPointer, used to drop repeated identical updates.
     */
    public float lastX, lastY, lastProgress;
    public final PagedImageView pageHost;

    public PagerSwipeController(boolean reverse, ImagePageView pageHost, ImagePageView listener) {
        this.reverse = reverse;
        this.pageHost = pageHost;
        this.listener = listener;
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    /**
     * The controller argument is not used; the result is always 400.
     */
    public static int getSettleDuration(PagerSwipeController controller) {
        return DURATION_SETTLE;
    }

    public final boolean hasNextPage() {
        return currentPage < pages.size() - 1;
    }

    public final void animateOffset(int steps, int offset) {
        // With minOffset 0, any negative change, such as animateOffset(600, -600) settling back to
        // 0, takes 200 ms instead of 400.
        int duration = DURATION_SETTLE;
        if (offset < minOffset) {
            duration = (int) (DURATION_SETTLE * 0.5);
        }

        // finishSwipe is queued before branching so it either runs right away for a zero change or
        // waits, and a touch-down runs it early if the animation is cut short.
        pendingAction = this::finishSwipe;

        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        // Nothing to animate, so the swipe finishes at once and no delayed runnable is posted.
        if (offset == 0) {
            pendingScroll = null;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else {
            animator = ValueAnimator.ofFloat(steps, steps + offset);
            animator.setDuration(duration);
            // Each frame reports the absolute animated value as x with y 0, so a run from 600 to
            // 1000 sends x values rising to 1000, where progress reaches 1 for pageWidth 1000.
            animator.addUpdateListener(v -> dispatchPointer(Math.abs((float) v.getAnimatedValue()), 0));
            animator.start();
            pendingScroll = new PagerWeakRunnable(this);
            // Posted with the same delay as the animation, so it fires when the settle should end;
            // ACTION_DOWN removes it.
            pageHost.postDelayed(pendingScroll, duration);
        }
    }

    public final void dispatchPointer(float x, float y) {
        // The (-1, -1) pair is a reset sentinel that always reports progress 1, even before the
        // page size is known.
        if (x == -1 && y == -1) {
            listener.onPointerChanged(-1, -1, 1f);
        } else {
            if (pageWidth == 0 || pageHeight == 0) return;
            // Only the upper bounds are clamped; negative coordinates pass through unchanged.
            float clampedX = x > pageWidth ? pageWidth : x;
            if (y > pageHeight) y = pageHeight;


            if (clampedX == -1 && y == -1) {
                clampedX = -2f;
            }


            // 进度按未截断的 x 计算
            float progress = reverse ? (pageWidth - x) / pageWidth : x / pageWidth;
            // With pageWidth 1000, x 250 gives progress 0.25 (0.75 in reverse) and is reported; x
            // 1200 gives point x 1000 but progress 1.2, sent as the (-1, -1) end signal; progress
            // 0 or below sends nothing.
            if (progress <= 0f || progress >= 1f) {
                // 超出区间时只派发完成
                if (progress >= 1f) {
                    listener.onPointerChanged(-1, -1, progress);
                }
            } else {
                if (lastX == clampedX && lastY == y && lastProgress == progress) {
                    return;
                }
                lastX = clampedX;
                lastY = y;
                lastProgress = progress;
                listener.onPointerChanged(clampedX, y, progress);
            }
        }
    }

    /**
     * Advances a page after a next swipe that went through, or back after a previous swipe that did
     * not. Otherwise it re-announces the current page. On the last page the advance branch calls
     * nothing.
     */
    public final void finishSwipe() {
        if (animator != null) {
            animator.cancel();
        }
        // Sends the reset sentinel, so the listener sees progress 1 before any page is announced.
        dispatchPointer(-1, -1);

        if ((forward && swipeState == SWIPE_STATE_NEXT) ||
                (!forward && swipeState == SWIPE_STATE_PREVIOUS)) {

            if (hasNextPage()) {
                currentPage += 1;
                if (pages.isEmpty()) {
                    listener.didSelectPage(0, Collections.emptyList());
                } else {
                    listener.didSelectPage(currentPage, pages);
                }
            }
        } else {
            // Also taken when swipeState is NONE, which re-announces currentPage without moving.
            if (pages.isEmpty()) {
                listener.didSelectPage(0, Collections.emptyList());
            } else {
                listener.didSelectPage(currentPage, pages);
            }
        }
    }

    public final boolean isLastPage() {
        // With an empty list this compares against -1, so it is false while currentPage is 0.
        return currentPage == pages.size() - 1;
    }

    public static boolean goToPreviousPage(PagerSwipeController controller) {
        // On the first page nothing is announced and false is returned.
        if (controller.currentPage > 0) {
            controller.currentPage -= 1;
            if (controller.pages.isEmpty()) {
                controller.listener.didSelectPage(0, Collections.emptyList());
            } else {
                controller.listener.didSelectPage(controller.currentPage, controller.pages);
            }
            return true;
        }

        return false;
    }

    /**
     * Settles to 0 or to a full page width. Reverse swaps how NEXT and PREVIOUS decide.
     * Non-reverse NEXT with minOffset 0, pageWidth 1000 and offset 600 gives
     * animateOffset(600, 400).
     */
    public static void applyDragOffset(PagerSwipeController controller, float offset) {
        int state = controller.swipeState;
        // Releasing with no swipe direction starts no animation and leaves finishSwipe unqueued.
        if (state != SWIPE_STATE_NONE) {

            // approved 为 true 时回到 0，否则滑到整页宽度
            boolean approved;
            if (controller.reverse) {
                if (state == SWIPE_STATE_NEXT) {
                    controller.forward = offset >= controller.maxOffset;
                    approved = !controller.forward;
                } else if (state == SWIPE_STATE_PREVIOUS) {
                    // Reverse PREVIOUS with minOffset 0 and offset -50 gives approved true and
                    // animateOffset(-50, 50), which takes the full 400 ms.
                    approved = offset <= controller.minOffset;
                    controller.forward = approved;
                } else {
                    approved = true;
                }
            } else {
                if (state == SWIPE_STATE_NEXT) {
                    approved = offset <= controller.minOffset;
                    controller.forward = approved;
                } else if (state == SWIPE_STATE_PREVIOUS) {
                    controller.forward = offset >= controller.maxOffset;
                    approved = !controller.forward;
                } else {
                    approved = true;
                }
            }


            // The cast truncates toward zero, so 600.7 becomes 600 and the change is measured from
            // there.
            int current = (int) offset;
            int expected = approved ? 0 : controller.pageWidth;
            controller.animateOffset(current, expected - current);
        }
    }

    public final void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    /**
     * Only DOWN, MOVE and UP are handled; any other action, cancel included, is ignored.
     */
    public final void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                downTime = event.getDownTime();

                if (pendingScroll != null) {
                    pageHost.removeCallbacks(pendingScroll);
                }

                pendingScroll = null;

                // A swipe still waiting to finish completes now, before the animator is cancelled,
                // so its page change is not lost when a new touch interrupts the settle.
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }

                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }

                autoScroller.cancelTasks();
                // The ACTION_UP check on the last page measures from this startX.
                dragTracker.startX = x;
                touchHandler.onDown(x, y);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                touchHandler.onMove(x, y);
                break;
            }

            case MotionEvent.ACTION_UP: {
                long time = event.getEventTime();

                // A tap needs both axes to move less than touchSlop and the press to be shorter
                // than the system tap timeout.
                if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop && time - downTime < tapTimeout) {
                    pageHost.performClick();
                }
                autoScroller.scheduleIdle();

                // Non-reverse with startX 800, up at 500 and swipeThreshold 100 gives offset 300 >
                // 100 and calls onSwipeToDetail; reverse needs a rightward move beyond the
                // threshold, and a threshold of 0 or less disables both.
                if (isLastPage()) {
                    DragTracker tracker = dragTracker;
                    float offset = tracker.startX - x;
                    if (tracker.controller.reverse) {
                        if (offset < -tracker.swipeThreshold && tracker.swipeThreshold > 0) {
                            tracker.controller.listener.onSwipeToDetail();
                        }
                    } else {
                        if (offset > tracker.swipeThreshold && tracker.swipeThreshold > 0) {
                            tracker.controller.listener.onSwipeToDetail();
                        }
                    }
                }

                // Runs after the click and detail checks and receives only the y coordinate.
                touchHandler.onUp(y);
                break;
            }
        }
    }
}
