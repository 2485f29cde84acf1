/*
 * Draws a single-fold page curl that lifts the bottom-right corner of the current drawable to
 * reveal the next one. setViewSize fixes the page size and easing factors, while setItems and
 * didSelectPage choose the current and next drawables and refresh the clip and the corner.
 * onPageScrolled eases a scroll offset into an x coordinate, and setTouchPoint turns that x into
 * the whole fold geometry held in the shared PointF fields. draw reads those fields to paint the
 * flat part of the current page, the white back of the flap and the uncovered next page, each with
 * gradient shadows. A touch point of (-1, -1) means no curl, and draw then paints only the current
 * drawable.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import java.util.List;

/**
 * Single-fold page curl renderer.
 */
public final class SimplePageCurlRenderer implements Carousel {

    /**
     * Position the lifted corner is folded onto; (-1, -1) is the idle sentinel tested by draw and
     * set by each early exit of setTouchPoint.
     */
    public final PointF touchPoint = new PointF();
    /**
     * Corner being lifted, taken from the right and bottom of the current drawable's bounds in
     * updatePageClip; it starts at (0, 0), for which setTouchPoint rejects every non-negative x.
     */
    public final PointF cornerPoint = new PointF();
    /**
     * These fold points and control points are rewritten by each accepted setTouchPoint call and
     * only mean something while touchPoint is not the sentinel.
     */
    public final PointF midPoint = new PointF();
    public final PointF foldPoint = new PointF();
    public final PointF endPoint = new PointF();
    public final PointF bottomPoint = new PointF();
    public final PointF sidePoint = new PointF();
    public final PointF bottomControlPoint = new PointF();
    public final PointF sideControlPoint = new PointF();
    public final PointF foldControlPoint = new PointF();
    public final PointF cornerControlPoint = new PointF();

    public final Rect pageBounds = new Rect();
    /**
     * Rectangle from the origin to (pageWidth, pageHeight), used as the clip when there is no
     * current drawable and as the whole page from which drawNextPage subtracts the curl and the
     * flap.
     */
    public final Path pageRegion = new Path();

    /**
     * When set, draw flips the canvas about the view centre so the curl runs from the other side,
     * and onPageScrolled mirrors the scroll offset to match.
     */
    public final boolean mirrored;
    public final float curlFactor = 0.5f;
    public final float maxSlide = 1.3f;
    /**
     * Set in setViewSize to (pageHeight * curlFactor)^2 / pageWidth; for a 400 x 800 page that is
     * 400^2 / 400 = 400, and setTouchPoint uses it to raise the touch point the farther x is from
     * the corner.
     */
    public float curveFactor;
    /**
     * Equals maxSlide / pageWidth; onPageScrolled subtracts slideFactor * (pageWidth -
     * position)^2, so on a 400-wide page 400 stays 400, 200 becomes 200 - 0.00325 * 40000 = 70,
     * and 0 becomes -520, past the left edge.
     */
    public float slideFactor;

    /**
     * Perpendicular distances from bottomControlPoint to the touch-fold line and from
     * sideControlPoint to the touch-end line, used to size the fold shadows.
     */
    public float leftFoldWidth = 0;
    public float rightFoldWidth = 0;

    /**
     * Current page and the page after it, chosen by didSelectPage; nextDrawable is null on the
     * last page.
     */
    public Drawable currentDrawable;
    public Drawable nextDrawable;

    /**
     * Outer clip applied by draw during a curl, copied from the current PlaceholderDrawable's clip
     * path or built from its bounds by updatePageClip.
     */
    public final Path clipPath = new Path();
    /**
     * Rebuilt on every getter call, because drawNextPage and drawBackShadow can combine the path
     * they receive in place.
     */
    public final Path curlPath = new Path();
    public final Path foldPath = new Path();

    /**
     * Zero until setViewSize runs; setTouchPoint refuses to start a curl while either is zero.
     */
    public int pageWidth;
    public int pageHeight;

    public GradientDrawable bottomShadow;
    public GradientDrawable sideShadow;

    public GradientDrawable foldShadowVertical;
    public GradientDrawable foldShadowHorizontal;
    /**
     * Row-major 3 x 3 values for foldMatrix; drawBackShadow fills entries 0, 1, 3 and 4, while 2,
     * 5, 6 and 7 stay 0 and 8 stays 1.
     */
    public final float[] matrixValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1};
    public final Matrix foldMatrix = new Matrix();

    /**
     * -1 means nothing is selected, so the next didSelectPage call is not skipped as a repeat.
     */
    public int currentPage = -1;

    public SimplePageCurlRenderer(boolean mirrored) {
        this.mirrored = mirrored;
        initShadows();
    }

    @Override
    public void onSizeChanged(int bottom, int right) {
    }

    /**
     * Resetting the touch point ends any curl in progress, since the stored fold geometry belongs
     * to the old size.
     */
    @Override
    public void setViewSize(int w, int h) {
        touchPoint.x = -1;
        touchPoint.y = -1;
        pageWidth = w;
        pageHeight = h;
        if (pageHeight > 0) {
            curveFactor = (float) Math.pow(pageHeight * curlFactor, 2) / pageWidth;
        } else {
            curveFactor = 0;
        }
        if (pageWidth > 0) {
            slideFactor = maxSlide * pageWidth / (float) Math.pow(pageWidth, 2);
        } else {
            slideFactor = 0;
        }
        pageBounds.set(0, 0, w, h);
        // After reset the path starts at the origin, so the three lineTo calls and close trace the
        // full rectangle (0, 0)-(w, h).
        pageRegion.reset();
        pageRegion.lineTo(0, h);
        pageRegion.lineTo(w, h);
        pageRegion.lineTo(w, 0);
        pageRegion.close();
        updatePageClip();
    }

    @Override
    public void setItems(List items) {

        if (items != null) {
            for (Object item : items) {
                PlaceholderDrawable drawable = (PlaceholderDrawable) item;
                drawable.clipEnabled = false;
                drawable.updateClipPath();
                drawable.animating = true;
                drawable.updateClipPath();
            }
        }
        // New items: page 0 is selected afresh, even if it was the selected page before.
        currentPage = -1;
        didSelectPage(0, items);
    }

    @Override
    public void didSelectPage(int position, List items) {

        if (currentPage == position) {
            return;
        }

        // Recorded before the null check, so a later call with the same position is ignored even
        // when it brings a real list.
        currentPage = position;

        touchPoint.x = -1;
        touchPoint.y = -1;
        if (items == null) {
            return;
        }
        if (position < items.size()) {
            currentDrawable = (Drawable) items.get(position);
        } else {
            currentDrawable = null;
        }
        int next = position + 1;
        if (next < items.size()) {
            nextDrawable = (Drawable) items.get(next);
        } else {
            nextDrawable = null;
        }
        // The clip and cornerPoint follow the new current drawable, so the curl lifts that
        // drawable's bottom-right corner.
        updatePageClip();

        // Toggle animation depending on if the item is currently visible
        for (Object item : items) {
            PlaceholderDrawable drawable = (PlaceholderDrawable) item;
            // Unlike setItems, null entries are tolerated here.
            if (drawable == null) {
                continue;
            }
            // Only the two drawables that can be on screen during a curl keep animating.
            if ((currentDrawable != null && drawable == currentDrawable)
                    || (nextDrawable != null && drawable == nextDrawable)) {
                drawable.setAnimating(true);
            } else {
                drawable.setAnimating(false);
            }
        }
    }

    @Override
    public void onPageScrolled(float position, float crossPosition, float progress) {
        if (position == -1f && crossPosition == -1f) {
            setTouchPoint(position, crossPosition);
        } else {
            if (mirrored) {
                // Progress of exactly 1 or 0 pins the offset to the matching edge; any other
                // progress counts from the right edge instead.
                if (progress == 1) {
                    position = pageWidth;
                } else if (progress == 0) {
                    position = 0;
                } else {
                    position = pageWidth - position;
                }
            }
            position = Math.max(0, position);
            position = Math.min(pageWidth, position);
            // At position == pageWidth the eased value stays pageWidth, which setTouchPoint
            // rejects whenever cornerPoint.x is at most pageWidth, so the curl is off.
            position = position
                    - slideFactor * (float) Math.pow(pageWidth - position, 2);
            setTouchPoint(position, crossPosition);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        if (touchPoint.x == -1 && touchPoint.y == -1) {

            if (currentDrawable != null) {
                pageBounds.set(currentDrawable.getBounds());
                currentDrawable.draw(canvas);
            }
        } else {
            if (mirrored) {
                // The scene is mirrored about the view centre, and drawCurrentPage and
                // drawNextPage flip again before drawing their drawables, so page content stays
                // unmirrored while the curl geometry is reversed.
                canvas.save();
                canvas.scale(-1, 1, pageWidth / 2f, pageHeight / 2f);
                canvas.clipPath(clipPath);
                // getCurlPath is called afresh for each layer because drawBackShadow and
                // drawNextPage may overwrite the path they are given.
                drawCurrentPage(canvas, getCurlPath());
                drawBackShadow(canvas, getCurlPath());
                drawNextPage(canvas, getCurlPath());
                canvas.restore();
            } else {
                canvas.save();
                canvas.clipPath(clipPath);
                drawCurrentPage(canvas, getCurlPath());
                drawBackShadow(canvas, getCurlPath());
                drawNextPage(canvas, getCurlPath());
                canvas.restore();
            }
        }
    }

    /**
     * Paints the flat part of the current page inside the curl path, then two shadows along the
     * flap's edges, each clipped to the curl path and a thin triangle at the touch point.
     */
    public void drawCurrentPage(Canvas canvas, Path path) {

        // Draw the current page
        canvas.save();
        canvas.clipPath(path, Region.Op.INTERSECT);
        if (currentDrawable != null) {
            if (mirrored) {
                canvas.save();
                canvas.scale(-1, 1, pageWidth / 2f, pageHeight / 2f);
                currentDrawable.draw(canvas);
                canvas.restore();
            } else {
                currentDrawable.draw(canvas);
            }
        }
        canvas.restore();

        // Draw the page fold shadow
        canvas.save();
        // Horizontal fold shadow: a strip half of leftFoldWidth wide, hanging down from foldPoint.
        float offset = foldPoint.y;
        int l = (int) foldPoint.x;
        int r = (int) (foldPoint.x + leftFoldWidth / 2);
        int t = (int) offset;
        int b = (int) (offset + cornerPoint.y);
        GradientDrawable shadow = foldShadowHorizontal;
        Path shadowArea = new Path();
        shadowArea.moveTo(touchPoint.x - Math.max(rightFoldWidth, leftFoldWidth) / 2, touchPoint.y);
        shadowArea.lineTo(bottomControlPoint.x, bottomControlPoint.y);
        shadowArea.lineTo(foldPoint.x, foldPoint.y);
        shadowArea.lineTo(touchPoint.x, touchPoint.y);
        shadowArea.close();
        canvas.clipPath(path);
        canvas.clipPath(shadowArea, Region.Op.INTERSECT);
        // With the angle taken as atan2(dx, -dy) from the downward vertical, rotating about
        // foldPoint turns the strip's downward axis to point from foldPoint to touchPoint.
        float rotation = (float) Math.toDegrees(Math.atan2(foldPoint.x - touchPoint.x, touchPoint.y - foldPoint.y));
        canvas.rotate(rotation, foldPoint.x, foldPoint.y);
        shadow.setBounds(l, t, r, b);
        shadow.draw(canvas);
        canvas.restore();

        // Ten times the origin-to-corner distance, far longer than the page, so the rotated strip
        // crosses the whole triangle it is clipped to.
        offset = (float) Math.hypot(cornerPoint.x, cornerPoint.y) * 10;

        // Draw the fold shadow to the corner
        canvas.save();
        // Corner shadow: a strip from endPoint, half of rightFoldWidth tall, running right along
        // x.
        t = (int) endPoint.y;
        b = (int) (rightFoldWidth / 2 + endPoint.y);
        l = (int) endPoint.x;
        r = (int) (offset + endPoint.x);
        shadow = foldShadowVertical;

        shadow.setBounds(l, t, r, b);

        shadowArea = new Path();
        shadowArea.moveTo(touchPoint.x - Math.max(rightFoldWidth, leftFoldWidth) / 2, touchPoint.y);
        shadowArea.lineTo(endPoint.x, endPoint.y);
        shadowArea.lineTo(touchPoint.x, touchPoint.y);
        shadowArea.close();
        canvas.clipPath(path);
        canvas.clipPath(shadowArea, Region.Op.INTERSECT);
        // Plain atan2(dy, dx) turns the strip's rightward axis onto the line from endPoint to
        // touchPoint.
        rotation = (float) Math.toDegrees(Math.atan2(touchPoint.y - endPoint.y, touchPoint.x - endPoint.x));
        canvas.rotate(rotation, endPoint.x, endPoint.y);
        shadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Paints the next page where neither the flat current page nor the flap covers it, pageRegion
     * minus the union of the curl and fold paths, then a shadow along the bottom of the fold.
     */
    public void drawNextPage(Canvas canvas, Path path) {

        canvas.save();
        // From API 28 Canvas accepts only INTERSECT and DIFFERENCE region ops, so there the same
        // area is built with Path.op on the passed curl path, changing it in place.
        if (Build.VERSION.SDK_INT >= 28) {
            path.op(getFoldPath(), Path.Op.UNION);
            path.op(pageRegion, Path.Op.REVERSE_DIFFERENCE);
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path);
            canvas.clipPath(getFoldPath(), Region.Op.UNION);
            canvas.clipPath(pageRegion, Region.Op.REVERSE_DIFFERENCE);
        }
        if (nextDrawable != null) {
            if (mirrored) {
                canvas.save();
                canvas.scale(-1, 1, pageWidth / 2f, pageHeight / 2f);
                nextDrawable.draw(canvas);
                canvas.restore();
            } else {
                nextDrawable.draw(canvas);
            }
        }

        // The bottom shadow is a quarter of the touch-to-corner distance wide and 2 * sqrt(2) *
        // cornerPoint.y long (about 2263 for cornerPoint.y = 800), ending at bottomPoint.
        float hypotenuse = (float) Math.hypot(touchPoint.x - cornerPoint.x, touchPoint.y - cornerPoint.y);
        float width = hypotenuse / 4;
        float offset = (float) (2 * Math.hypot(cornerPoint.y, cornerPoint.y));
        int l = (int) (bottomPoint.x - width - 0);
        int r = (int) (bottomPoint.x + 0);
        int t = (int) bottomPoint.y;
        int b = (int) (offset + bottomPoint.y);
        GradientDrawable shadow = bottomShadow;
        shadow.setBounds(l, t, r, b);
        // Rotating about bottomPoint turns the strip's downward axis parallel to the fold line,
        // pointing from foldPoint toward endPoint.
        float rotation = (float) Math.toDegrees(Math.atan2(foldPoint.x - cornerPoint.x, endPoint.y - cornerPoint.y));
        canvas.rotate(rotation, bottomPoint.x, bottomPoint.y);
        shadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Paints the back of the flap: the part of the fold path outside the curl path is filled white
     * and a side shadow is drawn along the fold line.
     */
    public void drawBackShadow(Canvas canvas, Path path) {

        canvas.save();
        if (Build.VERSION.SDK_INT >= 28) {
            // REVERSE_DIFFERENCE leaves the fold path minus the curl path.
            path.op(getFoldPath(), Path.Op.REVERSE_DIFFERENCE);
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path);
            canvas.clipPath(getFoldPath(), Region.Op.REVERSE_DIFFERENCE);
        }

        // Unit direction of the fold line from foldPoint to endPoint, as endPoint.x equals
        // cornerPoint.x and foldPoint.y equals cornerPoint.y; the four entries form a reflection
        // across that line, and the translations put its pivot at foldPoint.
        float offset = (float) Math.hypot(cornerPoint.x - foldPoint.x, endPoint.y - cornerPoint.y);
        float normalX = (cornerPoint.x - foldPoint.x) / offset;
        float normalY = (endPoint.y - cornerPoint.y) / offset;
        matrixValues[0] = -(1 - 2 * normalX * normalX);
        matrixValues[1] = 2 * normalX * normalY;
        matrixValues[3] = 2 * normalX * normalY;
        matrixValues[4] = 1 - 2 * normalX * normalX;
        foldMatrix.reset();
        foldMatrix.setValues(matrixValues);
        foldMatrix.preTranslate(-foldPoint.x, -foldPoint.y);
        foldMatrix.postTranslate(foldPoint.x, foldPoint.y);
        canvas.drawColor(Color.WHITE);

        final float hypotenuse = 2 * (float) Math.hypot(cornerPoint.x, cornerPoint.y);
        // Sums are truncated to int before halving; distanceX comes to a quarter of cornerPoint.x
        // - foldPoint.x and distanceY to a quarter of cornerPoint.y - endPoint.y. For corner (400,
        // 800) and touch (300, 600), midX = 175 / 2 = 87, distanceX 63, midY = 1287 / 2 = 643,
        // distanceY 32, so width is 32.
        final int midX = (int) (bottomPoint.x + foldPoint.x) / 2;
        final int midY = (int) (sidePoint.y + endPoint.y) / 2;
        final float distanceX = Math.abs(midX - foldPoint.x);
        final float distanceY = Math.abs(midY - endPoint.y);
        final float width = Math.min(distanceX, distanceY);

        // Offset the edge shadow
        int l = (int) (bottomPoint.x - width - 1);
        int r = (int) (bottomPoint.x + -30);
        int t = (int) bottomPoint.y;
        int b = (int) (hypotenuse + bottomPoint.y);
        GradientDrawable shadow = sideShadow;
        shadow.setBounds(l, t, r, b);

        // Same rotation as the bottom shadow in drawNextPage, laying the strip parallel to the
        // fold line.
        float rotation = (float) Math.toDegrees(Math.atan2(foldPoint.x - cornerPoint.x, endPoint.y - cornerPoint.y));
        canvas.rotate(rotation, bottomPoint.x, bottomPoint.y);
        shadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Closed flap outline through sideControlPoint, bottomControlPoint, foldControlPoint, the
     * touch point and cornerControlPoint.
     */
    public Path getFoldPath() {

        foldPath.reset();
        foldPath.moveTo(sideControlPoint.x, sideControlPoint.y);
        foldPath.lineTo(bottomControlPoint.x, bottomControlPoint.y);
        foldPath.lineTo(foldControlPoint.x, foldControlPoint.y);
        foldPath.lineTo(touchPoint.x, touchPoint.y);
        foldPath.lineTo(cornerControlPoint.x, cornerControlPoint.y);
        foldPath.close();
        return foldPath;
    }

    /**
     * Outline of the page area still lying flat: down the left edge from the origin, along the
     * bottom to bottomPoint, a curve bent by foldPoint to the flap, round the touch point, a curve
     * bent by endPoint to sidePoint, and up to the top at cornerPoint.x.
     */
    public Path getCurlPath() {

        curlPath.reset();
        curlPath.lineTo(0, pageHeight);
        curlPath.lineTo(bottomPoint.x, bottomPoint.y);
        curlPath.quadTo(foldPoint.x, foldPoint.y, foldControlPoint.x, foldControlPoint.y);
        curlPath.lineTo(touchPoint.x, touchPoint.y);
        curlPath.lineTo(cornerControlPoint.x, cornerControlPoint.y);
        curlPath.quadTo(endPoint.x, endPoint.y, sidePoint.x, sidePoint.y);
        curlPath.lineTo(cornerPoint.x, 0);
        curlPath.close();
        return curlPath;
    }

    /**
     * Rebuilds clipPath and moves cornerPoint to the current drawable's bottom-right; a non-empty
     * PlaceholderDrawable clip path takes precedence over the bounds rectangle.
     */
    public void updatePageClip() {

        if (currentDrawable != null) {

            Rect bounds = currentDrawable.getBounds();
            Path clip = null;
            if (currentDrawable instanceof PlaceholderDrawable) {
                clip = ((PlaceholderDrawable) currentDrawable).clipPath;
            }
            clipPath.reset();
            if (clip != null && !clip.isEmpty()) {
                clipPath.set(clip);
            } else {
                // The rectangle starts at x = 0, not at bounds.left.
                clipPath.lineTo(0, bounds.top);
                clipPath.lineTo(bounds.right, bounds.top);
                clipPath.lineTo(bounds.right, bounds.bottom);
                clipPath.lineTo(0, bounds.bottom);
                clipPath.close();
            }
            cornerPoint.x = bounds.right;
            cornerPoint.y = bounds.bottom;
        } else {
            // cornerPoint keeps whatever value it had.
            clipPath.set(pageRegion);
        }
    }

    /**
     * Accepts only x left of the corner on a sized page; anything else, or (-1, -1), resets to
     * idle, and y is used only in that sentinel test. With a 400 x 800 page (curveFactor 400) and
     * corner x 400, x = 300 gives height 800 - sqrt(100 * 400) = 600 and x = 0 gives 400.
     */
    public void setTouchPoint(float x, float y) {

        // bail if the page size isn't set yet
        if (pageWidth == 0 || pageHeight == 0) {
            touchPoint.x = -1;
            touchPoint.y = -1;
            return;
        }

        if (x == -1 && y == -1) {
            touchPoint.x = -1;
            touchPoint.y = -1;
            return;
        }

        if (x >= cornerPoint.x) {
            touchPoint.x = -1;
            touchPoint.y = -1;
            return;
        }

        // Derive the touch height from the horizontal distance to the corner
        float sightHeight = pageHeight - (float) Math.sqrt((x - cornerPoint.x) * -curveFactor);

        // Keep the height inside the page
        if (sightHeight < 0) {
            sightHeight = 0;
        }
        if (sightHeight > pageHeight) {
            sightHeight = pageHeight;
        }

        // Scale the Y offset for the current drawable
        if (currentDrawable != null) {
            Rect bounds = currentDrawable.getBounds();
            float height = bounds.height();
            if (height > 0) {
                // Maps the height into the drawable's vertical span: 600 on an 800-high page
                // becomes 600 * 400 / 800 + 100 = 400 for bounds with top 100 and height 400.
                sightHeight = (sightHeight * height / pageHeight);
                sightHeight = bounds.top + sightHeight;
            }
        }

        // Set initial point
        touchPoint.x = x;
        touchPoint.y = sightHeight;

        // Set corner midpoint
        midPoint.x = (touchPoint.x + cornerPoint.x) / 2;
        midPoint.y = (touchPoint.y + cornerPoint.y) / 2;

        // Set the point where the fold line meets the bottom edge
        foldPoint.x = midPoint.x - (float) Math.pow(cornerPoint.y - midPoint.y, 2) / (cornerPoint.x - midPoint.x);
        // foldPoint.x is where the perpendicular bisector of the touch-corner segment meets the
        // bottom edge, so folding along it carries the corner onto the touch point; for corner
        // (400, 800) and touch (300, 600) the midpoint is (350, 700) and foldPoint.x = 350 - 100^2
        // / 50 = 150.
        foldPoint.y = cornerPoint.y;

        // Set the point where the fold line meets the side edge
        endPoint.x = cornerPoint.x;
        // The same bisector meets the side edge; in that example at y = 700 - 50^2 / 100 = 675.
        endPoint.y = midPoint.y - (float) Math.pow(cornerPoint.x - midPoint.x, 2) / (cornerPoint.y - midPoint.y);

        // Move the fold point along the bottom edge by half its distance from the corner
        bottomPoint.x = foldPoint.x - (cornerPoint.x - foldPoint.x) / 2;
        // In the example bottomPoint.x = 150 - 250 / 2 = 25.
        bottomPoint.y = cornerPoint.y;

        // Move the end point along the side edge by half its distance from the corner
        sidePoint.x = cornerPoint.x;
        // In the example sidePoint.y = 675 - 125 / 2 = 612.5.
        sidePoint.y = endPoint.y - (cornerPoint.y - endPoint.y) / 2;

        // The control points are where the lines from the touch point through foldPoint and
        // through endPoint cross the line from bottomPoint to sidePoint.
        intersect(touchPoint, foldPoint, bottomPoint, sidePoint, foldControlPoint);
        intersect(touchPoint, endPoint, bottomPoint, sidePoint, cornerControlPoint);

        // Quarter, half, quarter weights give the midpoint of the quadratic curve from bottomPoint
        // bent by foldPoint to foldControlPoint in getCurlPath; sideControlPoint is likewise the
        // midpoint of the curve bent by endPoint.
        bottomControlPoint.x = (foldPoint.x * 2 + bottomPoint.x + foldControlPoint.x) / 4;
        bottomControlPoint.y = (foldPoint.y * 2 + bottomPoint.y + foldControlPoint.y) / 4;

        sideControlPoint.x = (endPoint.x * 2 + sidePoint.x + cornerControlPoint.x) / 4;
        sideControlPoint.y = (endPoint.y * 2 + sidePoint.y + cornerControlPoint.y) / 4;

        // Calculate the fold width at the left and right from the touch line
        leftFoldWidth = Math.abs(
                ((touchPoint.y - foldPoint.y) * bottomControlPoint.x + (foldPoint.x - touchPoint.x) * bottomControlPoint.y + (touchPoint.x * foldPoint.y - foldPoint.x * touchPoint.y))
                        / (float) Math.hypot(touchPoint.y - foldPoint.y, foldPoint.x - touchPoint.x)
        );
        // Both widths use the point-to-line distance |a * x0 + b * y0 + c| / hypot(a, b) for the
        // line through the touch point and foldPoint or endPoint.
        rightFoldWidth = Math.abs(
                ((touchPoint.y - endPoint.y) * sideControlPoint.x + (endPoint.x - touchPoint.x) * sideControlPoint.y + (touchPoint.x * endPoint.y - endPoint.x * touchPoint.y))
                        / (float) Math.hypot(touchPoint.y - endPoint.y, endPoint.x - touchPoint.x)
        );
    }

    /**
     * Intersects the infinite lines through start1-end1 and start2-end2 by the determinant formula
     * and writes the point into dest; for parallel lines d is 0 and float division leaves Infinity
     * or NaN rather than throwing.
     */
    public static void intersect(PointF start1, PointF end1, PointF start2, PointF end2, PointF dest) {

        float x1 = start1.x;
        float y1 = start1.y;
        float x2 = end1.x;
        float y2 = end1.y;
        float x3 = start2.x;
        float y3 = start2.y;
        float x4 = end2.x;
        float y4 = end2.y;
        float x;
        float y;
        float d;

        d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        x = (x1 * y2 - y1 * x2) * (x3 - x4) - (x1 - x2) * (x3 * y4 - y3 * x4);
        x /= d;
        y = (x1 * y2 - y1 * x2) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4);
        y /= d;
        dest.x = x;
        dest.y = y;
    }

    /**
     * Builds the four linear gradients once, from the constructor; their bounds and rotation are
     * set at each draw, and each colour order with its orientation fixes which colour lies at
     * which end of a strip.
     */
    public void initShadows() {

        int[] colors = new int[2];
        colors[0] = 0x01333333;
        colors[1] = 0x33333333;
        foldShadowHorizontal = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowHorizontal.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        colors = new int[3];
        colors[0] = 0x22333333;
        colors[1] = 0x01333333;
        colors[2] = 0x01333333;
        foldShadowVertical = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        foldShadowVertical.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        colors = new int[2];
        colors[0] = 0x55111111;
        colors[1] = 0x00111111;
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        bottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        colors = new int[2];
        colors[0] = 0x00333333;
        colors[1] = 0x55333333;
        sideShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        sideShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public int getVisibleCount() {
        return 0;
    }
}
