package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text uppercased with spaces removed. The text is stretched to fill a height set as a
 * percentage of the screen and the available width, over at most five lines.
 */
public class AutoScaleTextView extends AppCompatTextView {

    private static final int MAX_LINE_COUNT = 5;
    private static final int MIN_PERCENT = 10;
    /**
     * update() clamps percent to the range 0 to 15.
     */
    private static final int MAX_PERCENT = 15;
    /**
     * Compact mode measures against 80% of the screen width and height.
     */
    public static final float REDUCED_SCALE = 0.8F;

    enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    private static final String TAG = "AutoScale";

    // We only use the up and down display area, the following is the initial value
    private Orientation orientation = Orientation.PORTRAIT;
    private float displayWidth = -1;
    // Default proportion
    private int percent = 5;
    private int textSize;
    private boolean compact = false;
    private String text = "";
    private float scale = 1;
    private boolean adjusting = false;
    private final List<String> lines = new ArrayList<>();
    private boolean postingLayout = false;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the text length is too long, the text height may exceed the bounds of the control,
     * Need to adjust the height at this time
     */
    private boolean adjustHeightIfNeeded(int lineCount, TextPaint textPaint) {
        // If the lines overflow the content height, this enlarges scale and returns true, so the
        // frame is skipped. Example: line height 20, 3 lines, height 50 gives 60, ratio 1.2,
        // needed 72 > 51, scale 1.26.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Single-line text height
        float textHeight = metrics.bottom - metrics.top;
        // Determine whether the current control height needs to be adjusted
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float totalTextHeight = textHeight * lineCount;
        // Overflow factor
        float ratio = totalTextHeight / height;
        float reducedRatio = Math.max(ratio, 1);
        float actualTextHeight = textHeight * lineCount * reducedRatio;
        // Consider 1 pixel rounding
        if (actualTextHeight > height + 1 && !postingLayout) {
            // postingLayout blocks further posts until the posted layout request has run.
            postingLayout = true;
            // If it exceeds the current measured height,
            // it means that the layout needs to be readjusted
            if ((int) (actualTextHeight + getPaddingTop() + getPaddingBottom()) != getHeight()) {
                adjusting = true;
                // onMeasure reads scale only when it is above 1, multiplying the percent-based
                // height.
                scale = 1.05f * reducedRatio; // Slightly enlarged
                // Posted to the message queue so the layout request is not issued from inside
                // onDraw.
                post(() -> {
                    requestLayout();
                    postingLayout = false;
                });
                adjusting = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the text passed to update() when the view's own text is empty.
     */
    private String getTextContent() {
        return TextUtils.isEmpty(getText().toString()) ? text.toUpperCase() : getText().toString().toUpperCase();
    }

    /**
     * Split the text according to the specified number of lines into an array
     */
    private void splitLines(String text, int lineCount) {
        lines.clear();
        int len = text.length();
        int sepLen = len / lineCount + 1;
        int end;
        String str;
        int pos = 0;
        while (pos < len) {
            end = Math.min(len, pos + sepLen);
            str = text.substring(pos, end);
            lines.add(str);
            pos = end;
        }
    }

    /**
     * Each line gets a band of height / lineCount. Vertical stretch is never below 1, while the
     * width is scaled to exactly fill the space, so it may shrink.
     */
    private void drawLines(int lineCount, Canvas canvas) {
        TextPaint textPaint = getPaint();
        // Single-line text height
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (fontMetrics.bottom - fontMetrics.top);
        float startX = getPaddingStart(); // All start from the left edge

        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float totalTextHeight = textHeight * lineCount;
        // Vertical stretch factor
        float ratio = Math.max(height / totalTextHeight, 1);
        // Available width is displayWidth minus padding and both horizontal margins.
        float maxTextWidth = displayWidth - getPaddingStart() - getPaddingEnd();
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            maxTextWidth -= layoutParams.leftMargin + layoutParams.rightMargin;
        }
        // Initiate drawing
        for (int i = 0; i < lines.size(); i++) {
            // textSize is refreshed in onDraw just before this call.
            if (textSize > height) {
                MLog.i(TAG, "text exceeds display area, percent needs to be enlarged");
                break;
            }
            canvas.save();
            // Baseline is the band top pushed down by the scaled ascent, so glyph tops touch the
            // band top.
            float currentY = getPaddingTop() + (height * i / lineCount) - fontMetrics.top * ratio;
            // Enlarge to fill the display area height
            canvas.scale(1, ratio, 0, currentY);
            // Enlarge to fill the width of the display area
            float textWidth = textPaint.measureText(lines.get(i));            
            float scaleX = maxTextWidth / textWidth;
            canvas.scale(scaleX, 1, startX, 0);
            canvas.drawText(lines.get(i), startX, currentY, textPaint);
            // restore
            canvas.restore();
        }
    }

    /**
     * Only draw a single line of text
     */
    private void drawSingleLine(String text, Canvas canvas) {
        // The vertical ratio may shrink or stretch, e.g. content 40 and line height 20 gives 2.
        // Width is only ever stretched.
        TextPaint textPaint = getPaint();
        // Single-line text height
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (fontMetrics.bottom - fontMetrics.top);
        // Vertical scale factor
        float ratio = (getHeight() - getPaddingTop() - getPaddingBottom()) / textHeight;
        canvas.save();
        float currentY = getPaddingTop() - fontMetrics.top * ratio;
        // All start from the left edge
        float currentX = getPaddingStart();
        // Translating first makes both scales pivot on the baseline origin, which is why drawText
        // uses 0, 0.
        canvas.translate(currentX, currentY);
        // Enlarge to fill the display area height
        canvas.scale(1, ratio);
        // Enlarge to fill the width of the display area
        float textWidth = textPaint.measureText(text);
        float maxTextWidth = displayWidth - getPaddingStart() - getPaddingEnd();
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            maxTextWidth -= layoutParams.leftMargin + layoutParams.rightMargin;
        }
        float scaleX = maxTextWidth / textWidth;
        // Only stretch the width, never shrink it
        canvas.scale(Math.max(scaleX, 1), 1);
        canvas.drawText(text, 0, 0, textPaint);
        // restore
        canvas.restore();
    }

    /**
     * Height is forced EXACTLY to percent of screen height (portrait) or screen width (landscape).
     * Example: 2400 px with 5 gives 120, times scale 1.26 truncates to 151. Width passes through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adjusting) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float tmpDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        float tmpDisplayHeight = getResources().getDisplayMetrics().heightPixels;
        if (compact) {
            tmpDisplayWidth *= REDUCED_SCALE;
            tmpDisplayHeight *= REDUCED_SCALE;
        }
        // As the viewing screen change, measures should be taken for the control size here.
        int heightSize;
        if (orientation == Orientation.PORTRAIT) {
            heightSize = (int) (tmpDisplayHeight * percent / 100);
            if (scale > 1) {
                heightSize *= scale;
            }
            heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            displayWidth = tmpDisplayWidth;
        } else {
            heightSize = (int) (tmpDisplayWidth * percent / 100);
            if (scale > 1) {
                heightSize *= scale;
            }
            heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            boolean specified = (mode == MeasureSpec.EXACTLY);
            if (specified) {
                // In landscape an exact width spec becomes the drawing width; otherwise the screen
                // width is used.
                displayWidth = width;
            } else {
                displayWidth = tmpDisplayWidth;
            }
        }
        MLog.d(TAG, "displayWidth： ", "" + displayWidth);
        super.onMeasure(widthMeasureSpec, heightSize);
    }

    /**
     * Text under 2 characters uses default TextView drawing. lineCount is text width over
     * available width plus 1, capped at 5, e.g. 900 px in 400 px gives 3.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        String text = getTextContent();
        if (text.length() < 2) {
            super.onDraw(canvas);
            MLog.i(TAG, "the length of the text is too short");
            return;
        }
        String totalText = text.replace(" ", "");
        MLog.i(TAG, "totalText： " + totalText);

        // Only draw the disclaimer
        TextPaint paint = getPaint();
        // super.onDraw is bypassed, so the paint is synced with the current color, state and size
        // here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        paint.setTextSize(getTextSize());
        // Get the length of the passed in character sequence
        float textLength = paint.measureText(totalText);
        MLog.i(TAG, "displayWidth : " + displayWidth);
        int lineCount = Math.min(MAX_LINE_COUNT, (int) (textLength
                / (int) (displayWidth - getPaddingStart() - getPaddingEnd())) + 1);
        MLog.i(TAG, "lineCount: " + lineCount);
        if (lineCount == 1) {
            drawSingleLine(totalText, canvas);
            return;
        }
        // Multiple lines, Here do the text splitting
        MLog.i(TAG, "M text");
        splitLines(totalText, lineCount);
        textSize = (int) getTextSize();
        if (adjustHeightIfNeeded(lineCount, paint)) {
            MLog.i(TAG, "adjustHeightIfNeeded return ");
            return;
        }
        drawLines(lineCount, canvas);
    }

    /**
     * Provide APIs for use to set the portion and disclaimer location.
     */
    public void update(int percent, String text) {
        update(percent, text, Orientation.PORTRAIT.ordinal());
    }

    /**
     * A mode equal to PORTRAIT's ordinal (1) selects portrait; any other value selects landscape.
     * Percent 0 or empty text hides the view without requesting layout, though the text is still
     * stored.
     */
    public void update(int percent, String text, int mode) {
        MLog.d(TAG, "percent：", "" + percent, ", text：", text, ", orientation：", "" + mode);
        this.percent = percent;
        // 15 percent vertical height
        if (this.percent >= MAX_PERCENT) {
            this.percent = MAX_PERCENT;
        }
        if (this.percent <= 0) {
            this.percent = 0;
        }
        this.text = text;
        // If the distance percentage is 0, it means that the disclaimer is not displayed
        if (this.percent == 0) {
            setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
            return;
        }
        if (mode == Orientation.PORTRAIT.ordinal()) {
            this.orientation = Orientation.PORTRAIT;
        } else {
            this.orientation = Orientation.LANDSCAPE;
        }
        setVisibility(VISIBLE);
        // Set automatically after force re-layout
        requestLayout();
    }

    /**
     * Takes effect at the next measure; no layout is requested here.
     */
    public void setCompact(boolean status) {
        compact = status;
    }
}
