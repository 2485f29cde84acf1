/*
 * Draws a card image scaled into its bounds, optionally clipped to a rounded rectangle, with an
 * optional bottom caption strip and border. While no usable bitmap is set, it fills black and
 * draws a spinning arc instead. The spinner animator starts lazily from draw, updates
 * spinner.progress and asks the PageInvalidateListener to redraw. applyImage, reached from
 * updateImage on the main thread, cancels that animator once a bitmap is delivered. The clip path
 * and corner radius are rebuilt from the bounds on each setBounds and draw, and new bounds make
 * the caption size be fitted again.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class PlaceholderDrawable extends Drawable {
    /**
     * A null or recycled bitmap shows the spinner; intrinsic width and height follow the bitmap
     * when one is set.
     */
    public Bitmap image;
    public final Paint imagePaint = new Paint();

    public Paint textPaint = null;
    public Paint textBackgroundPaint = null;
    public Rect textBounds = null;
    public String text;

    public final int textColor = Color.WHITE;
    public final int textBackgroundColor;
    public final int borderColor;

    public Path clipPath = null;
    public Paint borderPaint = null;

    /**
     * Recorded by each draw; while true, spinner updates neither advance progress nor request a
     * redraw.
     */
    public boolean hasEmptyBounds = true;

    /**
     * Starts false, so the spinner does not advance until setAnimating(true), even though draw
     * already started its animator.
     */
    public boolean animating = false;
    public PageInvalidateListener callback;

    public PlaceholderDrawable(Bitmap picture) {
        textBackgroundColor = Color.parseColor("#33000000");
        borderColor = Color.parseColor("#99EAEAEA");
        image = picture;
        imagePaint.setAntiAlias(true);
    }

    /**
     * textSize 0 means the caption is not yet fitted, so drawText starts from maxTextSize; a
     * maxTextSize of 0 hides the caption.
     */
    public float maxTextSize = 0, minTextSize = 0, textSize = 0;
    public float textPadding = 0;

    public boolean clipEnabled = false;
    public boolean borderEnabled = false;
    public float defaultCornerRadius = 0;
    /**
     * cornerRadiusSetting is used when the border is enabled and defaultCornerRadius otherwise; a
     * value of 0 or below falls back to a fraction of the bounds height.
     */
    public float cornerRadiusSetting = 0;
    public float borderWidth = 1;
    public float cornerRadius = 0;

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (spinnerAnimator != null) {
            if (animating) {
                spinnerAnimator.resume();
            } else {
                spinnerAnimator.pause();
            }
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateClipPath();
        // Resetting textSize makes the next draw fit the caption to the new width again.
        textSize = 0;
    }

    public void updateImage(final Bitmap imagePicture) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the image is applied at once; from any other thread it is posted to
        // the main looper, so the spinner animator and callback are touched there.
        if (mainLooper == Looper.myLooper()) {
            applyImage(imagePicture);
        } else {
            Handler handler = new Handler(mainLooper);
            handler.post(() -> applyImage(imagePicture));
        }
    }

    public void applyImage(Bitmap image) {
        this.image = image;
        // Nulling the animator lets startSpinner build a new one if the image later becomes null
        // or recycled.
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (callback != null) {
            callback.onImageLoaded(this);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return image != null ? image.getHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return image != null ? image.getWidth() : super.getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();

        // Zero-sized bounds skip all drawing, and the flag also stops spinner redraw requests.
        hasEmptyBounds = w == 0 || h == 0;
        if (hasEmptyBounds) return;

        // 保存 canvas 状态
        canvas.save();

        // Rebuilt every frame so changes to clipEnabled, borderEnabled or the radius fields apply
        // without new bounds.
        updateClipPath();
        if (clipEnabled) {
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }

        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, null, bounds, imagePaint);
        } else {
            drawSpinner(canvas, bounds);
            // startSpinner builds the animator only once; on later frames spinnerAnimator is
            // already set and the call returns.
            startSpinner();
        }

        if (text != null && !text.isEmpty()) {
            drawText(canvas, bounds);
        }

        // The border is stroked last, inside the same clip, so with clipping on, the outer half of
        // the stroke is cut away.
        if (borderEnabled) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setColor(borderColor);
                borderPaint.setAntiAlias(true);
                // The paint is built once, so borderWidth is read only on the first bordered draw.
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setStrokeJoin(Paint.Join.ROUND);
                borderPaint.setStrokeCap(Paint.Cap.ROUND);
                borderPaint.setStyle(Paint.Style.STROKE);
            }

            if (clipEnabled) {
                canvas.drawRoundRect(
                        bounds.left, bounds.top, bounds.right, bounds.bottom,
                        cornerRadius, cornerRadius,
                        borderPaint
                );
            } else {
                canvas.drawRect(
                        bounds.left, bounds.top, bounds.right, bounds.bottom,
                        borderPaint
                );
            }
        }

        // 恢复原来的 canvas 状态
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // The caption paints are updated only if they already exist.
        imagePaint.setAlpha(alpha);
        if (textPaint != null) textPaint.setAlpha(alpha);
        if (textBackgroundPaint != null) textBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        imagePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded clipping, alpha and the caption strip leave pixels uncovered or see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public StrokeStyle spinner;
    public Paint spinnerPaint;

    public ValueAnimator spinnerAnimator;

    private void drawSpinner(Canvas canvas, Rect bounds) {
        if (spinner == null) {
            spinner = new StrokeStyle();
        }

        if (spinnerPaint == null) {
            spinnerPaint = new Paint();
            spinnerPaint.setColor(Color.BLACK);
        }

        // The black fill covers the whole bounds behind the spinner.
        canvas.drawRect(bounds, spinnerPaint);

        int width = bounds.width();
        int height = bounds.height();

        if (width <= 0 || height <= 0) {
            return;
        }

        // 设置圆弧的半径
        float radius = Math.min(width, height) / 6f; // 缩小半径避免填满

        // For 300×120 bounds, the radius is 120 / 6 = 20, so the arc box is 40 wide and centered
        // in the bounds.
        float centerX = width / 2f;
        float centerY = height / 2f;

        // 移动并设定圆弧的位置
        spinner.bounds.set(
                centerX - radius + bounds.left, centerY - radius + bounds.top,
                centerX + radius + bounds.left, centerY + radius + bounds.top
        );

        // 获取当前 canvas 矩阵并应用水平镜像
        canvas.save();  // 保存当前状态
        // Mirrors about the full canvas width (x becomes canvasWidth − x), which reverses the
        // direction the arc turns.
        canvas.translate(canvas.getWidth(), 0); // 翻转到宽度的另一侧
        canvas.scale(-1, 1); // 水平镜像翻转

        // 动态调整圆弧的起始角度和扫过角度
        float angle = 360f * spinner.progress / 100;
        // The arc's leading end stays at the progress angle, measured from the top through the
        // −90. Below 45° the arc grows from 0. Up to arcSweep it is a 45° trailing segment, and
        // past arcSweep its tail closes in: with an arcSweep of 300, progress 90 (324°) spans 303°
        // to 324°.
        float startAngle = progressToAngle(spinner.arcSweep, spinner.progress);
        canvas.drawArc(
                spinner.bounds, startAngle - 90f,
                angle < 45 ? angle : angle < spinner.arcSweep ? 45 : 45 - (angle - spinner.arcSweep),
                false, spinner.strokePaint
        );

        canvas.restore(); // 恢复到之前的矩阵状态
    }

    public void startSpinner() {
        if (spinner == null || spinnerAnimator != null) return;

        // 使用属性动画更新 progress
        spinnerAnimator = ValueAnimator.ofInt(0, 100);
        // Each 0–100 progress sweep takes 1500 ms and eases in and out, repeating until applyImage
        // cancels it.
        spinnerAnimator.setDuration(1500); // 动画时长
        spinnerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);

        spinnerAnimator.addUpdateListener(this::onSpinnerUpdate); // 每次更新时触发重绘

        spinnerAnimator.start(); // 开始动画
    }

    private static float progressToAngle(float arcSweep, int progress) {
        float angle = 360f * progress / 100;
        if (angle < 45) return 0f;
        else if ((angle >= 45) && (angle < arcSweep)) {
            return angle - 45;
        } else {
            return angle - (45 - (angle - arcSweep));
        }
    }

    private void drawText(Canvas canvas, Rect bounds) {
        // The usable width is the bounds width minus one textPadding: 300 wide with padding 12
        // gives 288.
        float contentWidth = bounds.right - bounds.left - this.textPadding;
        if (contentWidth <= 0) return;

        // autoSize is true when an earlier draw already fitted textSize; the stored size is then
        // reused and the search below is skipped.
        boolean autoSize = textSize > 0;
        if (!autoSize) {
            textSize = maxTextSize;
        }

        if (textSize == 0) return;

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
        }
        // Fitting starts again from maxTextSize, so a caption fitted smaller regrows on wider
        // bounds.
        textPaint.setTextSize(textSize);

        if (textBackgroundPaint == null) {
            textBackgroundPaint = new Paint();
            textBackgroundPaint.setColor(textBackgroundColor);
            textBackgroundPaint.setAntiAlias(true);
        }

        if (textBounds == null) {
            textBounds = new Rect();
        }

        float measureTextWidth = textPaint.measureText(text);

        // Binary search between minTextSize and maxTextSize, for at most 10 steps, stopping once
        // the width is within 2 px of contentWidth. With max 40 and min 10, it tries 25 first; if
        // that is still too wide, the upper bound becomes 25 and 17.5 comes next. The size kept is
        // the last one tried.
        if (!autoSize && (measureTextWidth > contentWidth)) {
            // 如果字体太大，采用二分查找调整字体大小
            float upperTextSize = maxTextSize;
            float lowerTextSize = minTextSize;
            float tolerance = 2.0f; // 设置容忍的误差
            int maxIterations = 10; // 最大迭代次数
            int iterations = 0;

            while (upperTextSize > lowerTextSize) {
                float currentTextSize = (upperTextSize + lowerTextSize) / 2;
                textSize = currentTextSize;
                textPaint.setTextSize(currentTextSize);

                float textWidth = textPaint.measureText(text);
                measureTextWidth = textWidth;
                if (Math.abs(contentWidth - textWidth) < tolerance) {
                    // 如果当前字体大小接近目标宽度，跳出循环
                    break;
                }

                if (textWidth > contentWidth) {
                    // 如果当前字体大小过大，减少上限
                    upperTextSize = currentTextSize;
                } else {
                    // 如果当前字体大小偏小，增加下限
                    lowerTextSize = currentTextSize;
                }

                // 达到最大迭代次数，跳出循环
                if (++iterations >= maxIterations) {
                    break;
                }
            }
        }

        int textHeight = (int) textPaint.getTextSize();
        // The strip is the text size plus padding above and below: 24 px text with padding 12
        // gives a 48 px strip along the bottom edge.
        int backgroundHeight = (int) textPadding * 2 + textHeight;

        textBounds.set(bounds.left, bounds.bottom - backgroundHeight, bounds.right, bounds.bottom);
        canvas.drawRect(textBounds, textBackgroundPaint);

        // The caption is right-aligned inside the padding; with a 48 px strip and 24 px text, the
        // baseline sits 12 px above the bottom.
        float x = bounds.right - measureTextWidth - textPadding;
        // 计算文本的垂直位置，使其居中
        float textY = bounds.bottom - (backgroundHeight - textSize) / 2;

        // 绘制文本
        canvas.drawText(text, x, textY, textPaint);
    }

    public void updateClipPath() {
        Rect bounds = getBounds();

        if (borderEnabled) {
            if (cornerRadiusSetting <= 0) {
                // Without an explicit radius, the radius scales with the bounds height, using a
                // smaller factor when the border is enabled.
                cornerRadius = bounds.height() * 0.021818181f;
            } else {
                cornerRadius = cornerRadiusSetting;
            }
        } else {
            if (defaultCornerRadius <= 0) {
                cornerRadius = bounds.height() * 0.06382979f;
            } else {
                cornerRadius = defaultCornerRadius;
            }
        }

        if (clipPath == null) {
            clipPath = new Path();
        }

        clipPath.reset();
        // With clipping off, the path stays empty, and draw clips only when clipEnabled is true.
        if (clipEnabled) {
            clipPath.addRoundRect(
                    bounds.left, bounds.top, bounds.right, bounds.bottom,
                    cornerRadius, cornerRadius,
                    Path.Direction.CW
            );
        }
    }

    public void onSpinnerUpdate(ValueAnimator animation) {
        // While the bounds are empty or animation is off, progress stays frozen and no redraw is
        // requested.
        if (hasEmptyBounds || !animating) {
            return;
        }

        // The animator was built with ofInt, so the animated value is an Integer from 0 to 100.
        spinner.progress = (int) animation.getAnimatedValue();

        // 通过回调请求重绘
        if (callback != null) {
            callback.requestInvalidate();
        }

    }
}
