/*
 * Turns raw drag positions into pager offsets. The first move past touch slop picks a direction,
 * next or previous, mirrored when reverse is set. Later moves dispatch the offset from the down
 * point, shifted by pageWidth where needed, and release commits the last offset through
 * applyDragOffset. The chosen direction lives in the shared pager.swipeState, which onDown resets
 * to NONE.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

public final class DragTouchHandler implements TouchHandler {
    public final PagerSwipeController pager;
    /**
     * Main-axis position of the latest move; onUp rebuilds the committed offset from it and
     * downPos.
     */
    public float lastPos;

    public float downPos = 0;

    public DragTouchHandler(PagerSwipeController owner) {
        pager = owner;
    }

    public DragTouchHandler(PagerSwipeController owner, int mode) {
        this(owner);
    }

    @Override
    public boolean onDown(float mainPosition, float crossPosition) {
        // 当前状态置为未设置
        downPos = mainPosition;
        pager.swipeState = PagerSwipeController.SWIPE_STATE_NONE;
        return true;
    }

    @Override
    public boolean onMove(float mainPosition, float crossPosition) {
        lastPos = mainPosition;
        float dragOffset = mainPosition - downPos;
        if (pager.swipeState == PagerSwipeController.SWIPE_STATE_NONE) { // 第一次判断方向
            // Under the slop no direction is chosen; with touchSlop 8, a move of 5 from the down
            // point just returns, and the next move is tested again.
            if (pager.touchSlop > 0 && Math.abs(dragOffset) < (float) pager.touchSlop) {
                return true;
            }
            // With reverse set, a negative offset (leftward drag) means previous. The state
            // changes only if goToPreviousPage or hasNextPage returns true, so with no page that
            // way it stays NONE and later moves retry the choice.
            if (pager.reverse) {
                if (dragOffset < 0) {
                    // swipe from left to right (show previous page)
                    if (PagerSwipeController.goToPreviousPage(pager)) {
                        pager.swipeState = PagerSwipeController.SWIPE_STATE_PREVIOUS;
                    }
                } else if (dragOffset > 0) {
                    // swipe from right to left (show next page)
                    if (pager.hasNextPage()) {
                        pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
                    }
                }
            } else {
                if (dragOffset < 0) {
                    // swipe from right to left (show next page)
                    if (pager.hasNextPage()) {
                        pager.swipeState = PagerSwipeController.SWIPE_STATE_NEXT;
                    }
                } else if (dragOffset > 0) {
                    // swipe from left to right (show previous page)
                    if (PagerSwipeController.goToPreviousPage(pager)) {
                        pager.swipeState = PagerSwipeController.SWIPE_STATE_PREVIOUS;
                    }
                }
            }
        }

        // A move reported at (-1, -1) goes straight to the listener with 1 as the last argument,
        // and no offset is dispatched.
        if (lastPos == -1 && crossPosition == -1) {
            pager.listener.onPointerChanged(lastPos, crossPosition, 1f);
            return true;
        }

        // Converts the drag into the position dispatchPointer expects. For next without reverse,
        // pageWidth is added: with pageWidth 400, a drag of -100 gives 300. Previous with reverse
        // is shifted the same way, and the other two cases keep the raw offset. With no direction
        // chosen, nothing is dispatched.
        switch (pager.swipeState) {
            case PagerSwipeController.SWIPE_STATE_NEXT:
                if (!pager.reverse) {
                    dragOffset = pager.pageWidth + dragOffset;
                }
                break;
            case PagerSwipeController.SWIPE_STATE_PREVIOUS:
                if (pager.reverse) {
                    dragOffset = pager.pageWidth + dragOffset;
                }
                break;
            default:
                return true;
        }

        // (-1, -1) 表示无效位置，避免偏移恰好与之重合
        if (dragOffset == -1 && crossPosition == -1) {
            dragOffset = -2;
        }
        pager.dispatchPointer(dragOffset, crossPosition);

        return true;
    }

    @Override
    public boolean onUp(float crossPosition) {
        if (pager.swipeState != PagerSwipeController.SWIPE_STATE_NONE) {
            // Applies the same conversion as the last onMove, so release commits where the page
            // was last drawn, not where the finger lifted.
            float lastDragOffset = lastPos - downPos;
            switch (pager.swipeState) {
                case PagerSwipeController.SWIPE_STATE_NEXT:
                    if (!pager.reverse) {
                        lastDragOffset = pager.pageWidth + lastDragOffset;
                    }
                    break;
                case PagerSwipeController.SWIPE_STATE_PREVIOUS:
                    if (pager.reverse) {
                        lastDragOffset = pager.pageWidth + lastDragOffset;
                    }
                    break;
                default:
                    return true;
            }
            PagerSwipeController.applyDragOffset(pager, lastDragOffset);
        }
        return true;
    }
}
