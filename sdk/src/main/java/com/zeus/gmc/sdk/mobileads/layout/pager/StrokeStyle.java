package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Holds the paint, bounds, progress and arc sweep of a white anti-aliased stroke.
 */
@SuppressWarnings("WeakerAccess")
public final class StrokeStyle
{
    public final Paint strokePaint;
    public final RectF bounds;
    public int progress;
    public final int arcSweep = 315;

    /**
     * An opaque white stroke, 15px wide; the width is in pixels and is not scaled by density.
     * Progress starts at 0.
     */
    public StrokeStyle()
    {
        progress = 0;
        strokePaint = new Paint();
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(15);
        strokePaint.setAntiAlias(true);
        bounds = new RectF();
    }

}
