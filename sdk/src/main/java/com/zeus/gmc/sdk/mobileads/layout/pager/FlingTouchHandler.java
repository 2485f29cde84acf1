/*
 * Handles tap and edge paging with absolute positions instead of offsets from the down point. On
 * down, the point clamped to [0, pageWidth] picks previous if it lies within minOffset of the
 * leading edge and next otherwise, and is dispatched at once. Moves past touch slop dispatch
 * clamped positions, and release commits the last one through applyDragOffset.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

public final class FlingTouchHandler implements TouchHandler {
    public final PagerSwipeController pager;

    public float lastPos = 0;
    /**
     * Set once the slop is passed, so later small moves are not filtered; each onDown resets it.
     */
    public boolean moved = false;
    public float downPos = 0;

    public FlingTouchHandler(PagerSwipeController owner) {
        pager = owner;
    }

    @Override
    public boolean onDown(float mainPosition, float crossPosition) {
        downPos = mainPosition;
        float clampedPosition;
        if (mainPosition < 0) {
            clampedPosition = 0;
        } else if (mainPosition > pager.pageWidth) {
            clampedPosition = pager.pageWidth;
        } else {
            clampedPosition = mainPosition;
        }

        moved = false;
        // A tap that never moves past touchSlop settles where it landed.
        lastPos = clampedPosition;
        pager.swipeState = PagerSwipeController.SWIPE_STATE_NONE;

        if (pager.reverse) {
            // In reverse, the previous-page zone is the right-hand strip of width minOffset. With
            // pageWidth 400 and minOffset 50, a down at 360 goes previous and one at 200 goes
            // next.
            if (clampedPosition > pager.pageWidth - pager.minOffset) {
                // right side
                // swipe from right to left (show previous page)
                if (PagerSwipeController.goToPreviousPage(pager)) {
                    pager.swipeState = PagerSwipeController.SWIPE_STATE_PREVIOUS;
                    // The unclamped down position is dispatched, while lastPos keeps the clamped
                    // one for release.
                    pager.dispatchPointer(mainPosition, crossPosition);
                    return true;
                }
            } else {
                // left side
                // swipe from left to right (show next page)
                if (pager.hasNextPage()) {
                    pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
                    pager.dispatchPointer(mainPosition, crossPosition);
                    return true;
                }
            }
        } else {
            // Without reverse, the left-hand strip of width minOffset goes previous. If the chosen
            // page doesn't exist, the state stays NONE and neither moves nor release dispatch
            // anything.
            if (clampedPosition < pager.minOffset) {
                // left side
                // swipe from left to right (show previous page)
                if (PagerSwipeController.goToPreviousPage(pager)) {
                    pager.swipeState = PagerSwipeController.SWIPE_STATE_PREVIOUS;
                    pager.dispatchPointer(mainPosition, crossPosition);
                    return true;
                }
            } else {
                // right side
                // swipe from right to left (show next page)
                if (pager.hasNextPage()) {
                    pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
                    pager.dispatchPointer(mainPosition, crossPosition);
                    return true;
                }
            }
        }

        // On the last page with no direction chosen, the clamped point is stored in
        // dragTracker.position.
        if (pager.isLastPage()) {
            pager.dragTracker.position = clampedPosition;
        }

        return true;
    }

    @Override
    public boolean onMove(float mainPosition, float crossPosition) {
        if (!moved && pager.touchSlop > 0) {
            float distance = mainPosition - downPos;
            if (Math.abs(distance) < pager.touchSlop) {
                return true;
            }
        }
        moved = true;
        if (pager.swipeState != PagerSwipeController.SWIPE_STATE_NONE) {
            if (mainPosition < 0) {
                mainPosition = 0;
            } else if (mainPosition > pager.pageWidth) {
                mainPosition = pager.pageWidth;
            }
            // Repeated positions, such as several moves past the edge all clamped to pageWidth,
            // are dispatched only once.
            if (lastPos == mainPosition) {
                return true;
            }
            lastPos = mainPosition;
            pager.dispatchPointer(mainPosition, crossPosition);
        }

        return true;
    }

    @Override
    public boolean onUp(float crossPosition) {
        if (pager.swipeState != PagerSwipeController.SWIPE_STATE_NONE) {
            // Settles at the last dispatched move position (the down position if none), not at the
            // up point.
            float lastDragOffset = lastPos;
            pager.dispatchPointer(lastDragOffset, crossPosition);
            PagerSwipeController.applyDragOffset(pager, lastDragOffset);
        }
        return true;
    }
}
