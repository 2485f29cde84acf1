/*
 * Lays out a cover-flow carousel: a centre page at the computed scale, with smaller side pages
 * beside it and a fourth page that grows in from the right during a scroll. setItems resets state
 * and must come before setViewSize, because computeScale measures the item bounds and returns
 * early on an empty list or zero padding. The pager reports progress through onPageScrolled and
 * the settled page through didSelectPage. draw then renders up to four pages, each interpolating
 * scale and horizontal offset between start and end values by the shared progress.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class CoverFlowLayout implements Carousel {
    // The amount of visible margin for side pages
    private static final float PADDING_PERCENTAGE = 0.19444445f;
    // Ratio of the side page scale to the center page scale
    private static final float SIDE_SCALE = 0.83189654f;

    // Position of a drawn page relative to the current page
    private static final int TRANSFORM_LEFT = 0;
    private static final int TRANSFORM_RIGHT = 1;
    private static final int TRANSFORM_CENTER = 2;
    private static final int TRANSFORM_HIDE = 3;

    public final ArrayList mItems = new ArrayList<>();

    public int mPadding = 0;
    public int mCurrentPage = 0;

    /**
     * 1 means settled on mCurrentPage. Going from 1 to 0 moves every drawn page one slot left: the
     * right page becomes the centre page, and the hidden page becomes the right page.
     */
    public float mScrollProgress = 1.0f;
    /**
     * Both scales stay 0 until computeScale succeeds, so until then draw skips every page through
     * the zero-scale check in drawItem.
     */
    public float mCenterScale = 0.0f;
    public float mSideScale = 0.0f;

    /**
     * Flips only the horizontal translation in drawItem; scales and draw order are unchanged.
     */
    public final boolean mMirrored;

    public CoverFlowLayout(boolean mirrored) {
        mMirrored = mirrored;
    }

    @Override
    public int getVisibleCount() {
        return 1;
    }

    @Override
    public void setItems(List items) {
        // Cleared first, so a null list leaves the layout empty. New items start settled on page 0.
        mItems.clear();
        mCurrentPage = 0;
        mScrollProgress = 1.0f;

        if (items != null) {
            for (final Object obj : items) {
                final PlaceholderDrawable drawable = (PlaceholderDrawable) obj;
                // Each flag change is followed by updateClipPath; keep them paired.
                drawable.borderEnabled = true;
                drawable.updateClipPath();
                drawable.clipEnabled = true;
                drawable.updateClipPath();
            }
            mItems.addAll(items);
            // Start animating the first 3 pages
            for (int i = 0, n = Math.min(3, items.size()); i < n; ++i) {
                final PlaceholderDrawable drawable = (PlaceholderDrawable) items.get(i);
                if (drawable != null) {
                    drawable.setAnimating(true);
                }
            }
        }
    }

    @Override
    public void setViewSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }

        // For a width of 720, padding is round(0.19444445 × 720) = 140.
        mPadding = Math.round(PADDING_PERCENTAGE * width);
        computeScale(width, height);
    }

    @Override
    public void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec) {
        // Reuses the existing mPadding, so this has no effect until setViewSize has set a positive
        // padding.
        computeScale(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(float mainPosition, float crossPosition, float progress) {
        mScrollProgress = progress;
        // Only the upper bound is clamped.
        if (mScrollProgress > 1) {
            mScrollProgress = 1;
        }
    }

    @Override
    public void didSelectPage(int position, List items) {
        mCurrentPage = position;
        for (int i = 0, n = items.size(); i < n; ++i) {
            final PlaceholderDrawable drawable = (PlaceholderDrawable) items.get(i);
            if (drawable != null) {
                // Keeps the current page and its direct neighbours animating and stops all others;
                // it walks the passed list, not mItems.
                final boolean animating = (i == mCurrentPage || i == mCurrentPage - 1 || i == mCurrentPage + 1);
                drawable.setAnimating(animating);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }

        final float width = canvas.getWidth();
        final float height = canvas.getHeight();
        final int count = mItems.size();

        final int leftIndex = mCurrentPage - 1;
        final int rightIndex = mCurrentPage + 1;
        final int hideIndex = mCurrentPage + 2;

        // Later draws land on top. Below 0.5 the incoming right page has grown past halfway, so it
        // is drawn last, over the centre page.
        if (mScrollProgress < 0.5f) {
            drawItem(canvas, width, height, 0.0f, mSideScale, hideIndex, count, TRANSFORM_HIDE);
            drawItem(canvas, width, height, mSideScale, 0.0f, leftIndex, count, TRANSFORM_LEFT);
            drawItem(canvas, width, height, mCenterScale, mSideScale, mCurrentPage, count, TRANSFORM_CENTER);
            drawItem(canvas, width, height, mSideScale, mCenterScale, rightIndex, count, TRANSFORM_RIGHT);
        } else {
            drawItem(canvas, width, height, 0.0f, mSideScale, hideIndex, count, TRANSFORM_HIDE);
            drawItem(canvas, width, height, mSideScale, 0.0f, leftIndex, count, TRANSFORM_LEFT);
            drawItem(canvas, width, height, mSideScale, mCenterScale, rightIndex, count, TRANSFORM_RIGHT);
            drawItem(canvas, width, height, mCenterScale, mSideScale, mCurrentPage, count, TRANSFORM_CENTER);
        }
    }

    public void drawItem(Canvas canvas, float width, float height, float startScale, float endScale, int index, int count, int transformType) {
        // Skips neighbours that do not exist, such as the left page of page 0 or the hidden page
        // near the end.
        if (index >= count || index < 0) {
            return;
        }

        final Drawable drawable = (Drawable) mItems.get(index);
        if (drawable == null) {
            return;
        }

        final Rect drawableBounds = drawable.getBounds();
        final float drawableWidth = drawableBounds.width();
        final float drawableHeight = drawableBounds.height();

        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        // Every exit after this point must restore, including the zero-scale return.
        canvas.save();
        final float negativeScrollProgress = 1.0f - mScrollProgress;

        // Compute and apply scale
        float scale = 0.0f;
        switch (transformType) {
            case TRANSFORM_LEFT: {
                // Shrink side layer as scroll progress increases.
                scale = startScale - negativeScrollProgress * startScale;
                break;
            }
            case TRANSFORM_RIGHT:
            case TRANSFORM_HIDE: {
                // Grow side layer as scroll progress increases.
                scale = startScale + negativeScrollProgress * (endScale - startScale);
                break;
            }
            default: {
                // Centre page: moves from startScale (centre) toward endScale (side) as progress
                // falls.
                scale = startScale - negativeScrollProgress * (startScale - endScale);
                break;
            }
        }

        // Also avoids dividing the width by a zero scale below.
        if (scale == 0.0f) {
            canvas.restore();
            return;
        }
        canvas.scale(scale, scale, width / 2.0f, height / 2.0f);

        // Compute and apply translation
        final float divisor = width / scale;
        final float gapWidth = divisor / 2.0f;
        float translation = 0.0f;
        switch (transformType) {
            case TRANSFORM_LEFT: {
                translation = -(gapWidth - drawableWidth / 2.0f) * mScrollProgress;
                break;
            }
            case TRANSFORM_RIGHT: {
                translation = (gapWidth - drawableWidth / 2.0f) * mScrollProgress;
                break;
            }
            // The default case handles the centre page; the position of a case in a switch does
            // not affect matching.
            default: {
                translation = -(gapWidth - drawableWidth / 2.0f) * negativeScrollProgress;
                break;
            }
            case TRANSFORM_HIDE: {
                translation = (gapWidth - drawableWidth / 2.0f) * negativeScrollProgress;
                break;
            }
        }

        if (mMirrored) {
            translation = -translation;
        }

        canvas.translate(translation, 0.0f);

        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Uses the largest positive bounds among the items so every page fits. Example: widthSpec 720,
     * padding 140, max bounds 400×500, heightSpec 600 gives min(440/400, 600/500) = 1.1, and a
     * side scale of about 0.915.
     */
    public void computeScale(int widthSpec, int heightSpec) {
        if (mItems.isEmpty() || mPadding <= 0) {
            return;
        }

        // Compute the max scale required to preserve aspect ratio.
        float maxWidth = 0.0f;
        float maxHeight = 0.0f;

        for (final Object obj : mItems) {
            final Drawable drawable = (Drawable) obj;
            if (drawable == null) {
                continue;
            }

            final Rect drawableBounds = drawable.getBounds();
            final int drawableWidth = drawableBounds.width();
            final int drawableHeight = drawableBounds.height();

            if (drawableWidth > 0 && drawableHeight > 0) {
                maxWidth = Math.max(maxWidth, drawableWidth);
                maxHeight = Math.max(maxHeight, drawableHeight);
            }
        }

        // With no measurable item, the spec sizes are used as fallbacks. The width ratio then
        // becomes (spec − 2·padding)/spec.
        if (maxWidth <= 0.0f) {
            maxWidth = widthSpec;
        }
        if (maxHeight <= 0.0f) {
            maxHeight = heightSpec;
        }

        mCenterScale = Math.min((widthSpec - 2 * mPadding) / maxWidth, heightSpec / maxHeight);
        mSideScale = SIDE_SCALE * mCenterScale;
    }
}
