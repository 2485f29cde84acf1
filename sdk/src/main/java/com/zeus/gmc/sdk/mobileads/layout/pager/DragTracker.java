package com.zeus.gmc.sdk.mobileads.layout.pager;

/**
 * Where a drag started and how far past the last page it must go to open the detail.
 */
public final class DragTracker {
    public final PagerSwipeController controller;
    public float startX;
    /**
     * Where the finger came down on the last page when no page turn was taken.
     */
    public float position;
    /**
     * Set from the page width once the view has a size; 0 until then, which never fires.
     */
    public float swipeThreshold;

    public DragTracker(PagerSwipeController controller, float swipeThreshold) {
        this.controller = controller;
        this.swipeThreshold = swipeThreshold;
    }
}
