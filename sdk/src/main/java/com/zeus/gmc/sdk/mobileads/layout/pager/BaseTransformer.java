package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides the pages sideways in a row: the current page in the middle, the next one coming in as
 * the progress falls from 1 to 0. Each page is scaled so that mPaddingRatio of the width stays
 * free on both sides, where the neighbours show; mOffset of the width separates two pages.
 * Mirrored, the row runs the other way.
 */
public class BaseTransformer implements Carousel {
    public final boolean mMirrored;
    public final ArrayList mItems = new ArrayList<>();

    protected float mPaddingRatio;
    protected float mOffset;
    protected float mProgress;

    public int mCurrentPage = 0;
    public int mWidth;
    public int mHeight;

    public BaseTransformer(boolean mirrored) {
        mMirrored = mirrored;
        mPaddingRatio = 0.0f;
        mOffset = 0.02f;
        mProgress = 1.0f;
    }

    @Override
    public void setItems(List items) {
        mItems.clear();
        mCurrentPage = 0;
        mProgress = 1.0f;
        if (items != null) {
            for (Object obj : items) {
                PlaceholderDrawable drawable = (PlaceholderDrawable) obj;
                drawable.clipEnabled = true;
                drawable.updateClipPath();
            }
            mItems.addAll(items);
        }
        didSelectPage(0, mItems);
    }

    @Override
    public void setViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec) {
        setViewSize(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getVisibleCount() {
        return 1;
    }

    @Override
    public void onPageScrolled(float mainPosition, float crossPosition, float progress) {
        mProgress = Math.min(progress, 1.0f);
    }

    /**
     * Only the selected page and its neighbours animate their placeholders.
     */
    @Override
    public void didSelectPage(int position, List items) {
        mCurrentPage = position;
        for (int i = 0; i < items.size(); i++) {
            PlaceholderDrawable drawable = (PlaceholderDrawable) items.get(i);
            if (drawable != null) {
                drawable.setAnimating(Math.abs(i - position) <= 1);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mItems.isEmpty() || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        float scale = 1.0f - 2 * mPaddingRatio;
        float step = mWidth * (scale + mOffset);
        // Where the row stands, in pages: 0.25 past the current page at progress 0.75.
        float position = mCurrentPage + (1.0f - mProgress);
        int first = Math.max(0, (int) position - 1);
        int last = Math.min(mItems.size() - 1, (int) position + 2);
        for (int i = first; i <= last; i++) {
            Drawable drawable = (Drawable) mItems.get(i);
            if (drawable == null) {
                continue;
            }
            float translation = (i - position) * step;
            canvas.save();
            canvas.translate(mMirrored ? -translation : translation, 0);
            canvas.scale(scale, scale, mWidth / 2.0f, mHeight / 2.0f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
