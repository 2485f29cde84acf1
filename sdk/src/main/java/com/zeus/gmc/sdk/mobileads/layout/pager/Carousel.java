package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.graphics.Canvas;

import java.util.List;

/**
 * The pager drives these callbacks. Implementations keep their own copy of the items from
 * setItems, and CoverFlowLayout needs setViewSize to run before onSizeChanged and draw can take
 * effect. Its getVisibleCount returns 1 even though neighbouring pages are drawn.
 */
public interface Carousel {
    /**
     * Sets the items shown by the layout
     *
     * @param items the items
     */
    void setItems(final List items);

    /**
     * Called when the view size is set or changed
     *
     * @param width  expected width
     * @param height expected height
     */
    void setViewSize(int width, int height);

    /**
     * Called when the view size is set or changed
     *
     * @param widthMeasureSpec  expected width
     * @param heightMeasureSpec expected height
     */
    void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Get the number of visible elements.
     *
     * @return the number of visible elements
     */
    int getVisibleCount();

    /**
     * Called to inform the layout that the pager has been scrolled
     *
     * @param mainPosition  the pointer position along the swipe axis
     * @param crossPosition the pointer position across the swipe axis
     * @param progress      the computed scrolled progress
     */
    void onPageScrolled(final float mainPosition, final float crossPosition, final float progress);

    /**
     * Called when a page is selected
     *
     * @param position the selected page number
     * @param items    the items set to the layout
     */
    void didSelectPage(final int position, final List items);

    /**
     * Draw the layout into the canvas
     *
     * @param canvas the draw canvas
     */
    void draw(final Canvas canvas);
}
