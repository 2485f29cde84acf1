/*
 * Shows a list of bitmap-backed pages as a swipeable view. setDrawableData wraps each data item in
 * a PlaceholderDrawable and hands the list to the swipe controller and to the current page style,
 * then layoutDrawables fits every page into the size that onSizeChanged recorded. Touches go to
 * the controller, which calls back through onPointerChanged, didSelectPage and onSwipeToDetail;
 * these forward to the style or the callback and request a redraw, and onDraw lets the style
 * paint, scaled to fit the padding. Pages call back through onImageLoaded and requestInvalidate.
 * The constructor casts this to ImagePageView, so an instance that is not also an ImagePageView
 * fails with a ClassCastException.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageView;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.ImagePageViewCallback;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.StatefulBitmapData;
import com.zeus.gmc.sdk.mobileads.layout.bitmap.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
abstract public class PagedImageView extends View implements PagerCallback, PageInvalidateListener
{
    /**
     * Corner radius in dip for a page that has a border; the constructor converts it to pixels.
     */
    private final int CARD_HAS_BORDER_RADIUS_DIP = 6;
    /**
     * Twice the bordered radius, so 12 dip, given to each page as its default corner radius.
     */
    private final int CARD_NO_BORDER_RADIUS = CARD_HAS_BORDER_RADIUS_DIP * 2;
    private final int CARD_BORDER_WIDTH_DP = 1;
    /**
     * Share of a height used as the maximum text size: a page 400px tall gets 400 * 0.075187966,
     * about 30px.
     */
    private final float mTextRate = 0.075187966F;

    /**
     * Swipe controller whose pages, currentPage, pageWidth, offsets and touchHandler fields this
     * class writes directly.
     */
    private final PagerSwipeController mPageBehavior;
    /**
     * Starts at 1, the id the constructor builds its style from, so setPageStyle(1) before any
     * other change returns at once.
     */
    private int mCurStyleType = 1;
    private Carousel mPageStyle;
    /**
     * mData and mDws are filled in step by setDrawableData and stay null until it gets a non-null
     * list; a null list leaves the previous lists in place.
     */
    private List<BitmapHolder> mData = null;
    private List<PlaceholderDrawable> mDws = null;
    /**
     * Scratch point reused by onMeasure to hold the largest intrinsic page width and height.
     */
    private final Point mBitmapLargestSize = new Point(-1, -1);
    private String mLastMessage;
    /**
     * Text padding for the last page, 12 dip in pixels.
     */
    private final float mLastMessagePadding;
    private ImagePageViewCallback mCallback;
    /**
     * Size from the last onSizeChanged; layoutDrawables, onDraw and setPageStyle read these rather
     * than getWidth() and getHeight().
     */
    private int mLastMeasuredWidth;
    private int mLastMeasuredHeight;

    /**
     * Preview size in pixels; when both are 0 or more, onMeasure sizes from them instead of from
     * the pages, and the width also goes to each holder's preload.
     */
    private int mPreviewWidth = -1;
    private int mPreviewHeight = -1;
    private final int mPageBorderWidth;
    private final int mPageCardHasBorderRadius;
    private final int mPageCardNoBorderRadius;
    /**
     * Read once at construction; a later layout direction change does not reach the controller or
     * a new style.
     */
    private final boolean mIsRtl;

    public static final int PAGE_MOVEMENT_METHOD_ABSOLUTE = 0;
    public static final int PAGE_MOVEMENT_METHOD_RELATIVE = 1;

    public static final int IDLE_STATE_POINT = -1;
    public static final int DRAWABLE_NOT_DRAW_SIZE = -1;

    public PagedImageView(Context context) {
        super(context);
        mIsRtl = getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
        final ImagePageView view = (ImagePageView) this;
        // The view is passed twice, presumably in two roles, so the controller's callbacks land on
        // the PagerCallback methods below.
        mPageBehavior = new PagerSwipeController(mIsRtl, view, view);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // Movement within the platform touch slop is not treated as a drag by the controller.
        mPageBehavior.setTouchSlop(vc.getScaledTouchSlop());
        // mCurStyleType is 1 here, so the first style is a DefaultCoverFlowLayout.
        mPageStyle = createPageStyle(mCurStyleType, mIsRtl);
        mLastMessage = null;
        // 12 dip scaled by screen density: at density 2.0 this gives 24.0px.
        mLastMessagePadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12,
                context.getResources()
                        .getDisplayMetrics());
        // The int cast truncates, so 1 dip at density 1.5 gives 1px, not 2px.
        mPageBorderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CARD_BORDER_WIDTH_DP,
                context.getResources().getDisplayMetrics());

        mPageCardHasBorderRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CARD_HAS_BORDER_RADIUS_DIP,
                context.getResources().getDisplayMetrics());

        mPageCardNoBorderRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CARD_NO_BORDER_RADIUS,
                context.getResources().getDisplayMetrics());

        // Clips drawing to the view outline, so pages do not paint past the view's shape.
        setClipToOutline(true);
    }
    /**
     * The four padding getters clamp negative padding to zero, so measuring and onDraw never add a
     * negative inset.
     */
    private int getPaddingLeftWithoutNegative() {
        final int paddingLeft = getPaddingLeft();
        return (paddingLeft < 0) ? 0 : paddingLeft;
    }

    private int getPaddingRightWithoutNegative() {
        final int paddingRight = getPaddingRight();
        return (paddingRight < 0) ? 0 : paddingRight;
    }

    private int getPaddingTopWithoutNegative() {
        final int paddingTop = getPaddingTop();
        return (paddingTop < 0) ? 0 : paddingTop;
    }

    private int getPaddingBottomWithoutNegative() {
        final int paddingBottom = getPaddingBottom();
        return (paddingBottom < 0) ? 0 : paddingBottom;
    }

    /**
     * Chooses a size from a measure spec: EXACTLY takes the spec size; AT_MOST caps the content
     * size at the spec, or takes the whole spec when contentSize is negative; UNSPECIFIED and any
     * other mode take contentSize clamped at 0. Example: AT_MOST 500 with content 320 gives 320,
     * with content -1 gives 500.
     */
    public static int resolveMeasuredSize(int measureSpecMode, int measureSpecSize, int contentSize)
    {
        final int measuredSize;
        switch (measureSpecMode)
        {
            case MeasureSpec.EXACTLY :
            {
                measuredSize = measureSpecSize;
                break;
            }

            case MeasureSpec.AT_MOST :
            {
                if (contentSize >= 0)
                {
                    measuredSize = Math.min(measureSpecSize, contentSize);
                }
                else
                {
                    measuredSize = measureSpecSize;
                }

                break;
            }

            case MeasureSpec.UNSPECIFIED:
            default:
                measuredSize = Math.max(0,contentSize);
                break;

        }

        return measuredSize;
    }
    /**
     * Maps a style id to a renderer: 4, 1, 3 and 2 each pick a class, and any other id falls back
     * to the same class as 1.
     */
    public static Carousel createPageStyle(int styleType, boolean isRtl)
    {
        final Carousel pageStyle;
        if(4 == styleType)
        {
            pageStyle = new SimplePageCurlRenderer(isRtl);
        }
        else
        {
            if (1 == styleType)
            {
                pageStyle = new DefaultCoverFlowLayout(isRtl);
            }
            else if (3 == styleType)
            {
                pageStyle = new CoverFlowLayout(isRtl);
            }
            else if (2 == styleType)
            {
                pageStyle = new BaseTransformer(isRtl);
            }
            else
            {
                pageStyle = new DefaultCoverFlowLayout(isRtl);
            }
        }

        return pageStyle;
    }
    /**
     * Sets bounds only when they differ and reports whether they did; layoutDrawables uses the
     * result to decide whether to request a new layout.
     */
    public static boolean setDrawableBounds(int left, int top, int right, int bottom, Drawable aDrawable)
    {
        final Rect bounds = aDrawable.getBounds();
        final boolean changed;
        if(bounds.left == left && bounds.top == top && bounds.right == right && bounds.bottom == bottom)
        {
            changed = false;
        }
        else
        {
            aDrawable.setBounds(left, top, right, bottom);
            changed = true;
        }

        return changed;
    }
    /**
     * Only stores the size; it takes effect at the next onMeasure and at the next setDrawableData
     * preload, as nothing here requests a layout.
     */
    public void setPreviewSize(int aWidthPixel, int aHeightPixel)
    {
        mPreviewWidth = aWidthPixel;
        mPreviewHeight = aHeightPixel;
    }
    /**
     * Swaps the renderer and sets it up from the current pages, the last recorded size and the
     * controller's page, then picks a touch handler from the renderer's visible count. An
     * unchanged id returns without rebuilding.
     */
    public void setPageStyle(int styleType)
    {
        if (styleType == this.mCurStyleType)
        {
            return;
        }

        // The new style becomes active before it is configured, so if configuring throws it stays
        // active as far as it got.
        final Carousel newStyle = createPageStyle(styleType, mIsRtl);
        this.mCurStyleType = styleType;
        mPageStyle = newStyle;
        try{
            // Apply configurations to the new style. Items come first, as CoverFlowLayout sizes its
            // pages from them.
            final List<PlaceholderDrawable> dws = this.mDws;

            if (dws != null)
            {
                newStyle.setItems(dws);
                // The new style shows the page the pager is on, so the next turn goes on from it.
                newStyle.didSelectPage(mPageBehavior.currentPage, dws);
            }
            // Before the first onSizeChanged these sizes are 0.
            newStyle.setViewSize(mLastMeasuredWidth, mLastMeasuredHeight);

            // A visible count of 0 selects fling handling and 1 selects drag handling; any other
            // count keeps the current handler.
            final int visibleImageCount = newStyle.getVisibleCount();

            if(visibleImageCount == 0)
            {
                if(mPageBehavior.touchHandler instanceof FlingTouchHandler)
                {
                    // When the handler kind is already right, this returns before the offsets
                    // below, which were computed for that kind and stay as they are.
                    return;
                }
                mPageBehavior.touchHandler = new FlingTouchHandler(mPageBehavior);
            }
            else if(visibleImageCount == 1)
            {
                if(mPageBehavior.touchHandler instanceof DragTouchHandler)
                {
                    return;
                }
                mPageBehavior.touchHandler = new DragTouchHandler(mPageBehavior);
            }

            // pageWidth is set by onSizeChanged, so it is 0 before the first layout and the
            // offsets are left alone.
            final int width = mPageBehavior.pageWidth;

            if(width > 0)
            {
                final int minOffset;
                if (mPageBehavior.touchHandler instanceof DragTouchHandler)
                {
                    // For a 1000px page, drag gives minOffset 600 and maxOffset 400, while fling
                    // gives 300 and 700. swipeThreshold is 300 either way.
                    minOffset = (int) (width * 0.6F);
                }
                else
                {
                    minOffset = (int) (width * 0.3F);
                }

                mPageBehavior.minOffset = minOffset;
                mPageBehavior.maxOffset = width - mPageBehavior.minOffset;
                mPageBehavior.dragTracker.swipeThreshold = width * 0.3F;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    } // setPageStyle

    public void setCallback(ImagePageViewCallback aCallback)
    {
        mCallback = aCallback;
    }

    public void setLastImageMessage(String aMessage)
    {
        mLastMessage = aMessage;
    }

    /**
     * Forwards the controller's scroll position to the style; postInvalidate is used, so this can
     * run off the UI thread.
     */
    @Override
    public void onPointerChanged(float mainPosition, float crossPosition, float progress)
    {
        if(mPageStyle != null) {
            try {
                mPageStyle.onPageScrolled(mainPosition, crossPosition, progress);
                postInvalidate();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the style which page is now selected and redraws.
     */
    @Override
    public void didSelectPage(int index, List pages)
    {
        if(mPageStyle != null) {
            try{
                mPageStyle.didSelectPage(index, pages);
                postInvalidate();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Forwarded only when a callback has been set; otherwise the gesture is dropped.
     */
    @Override
    public void onSwipeToDetail() {
        if (mCallback != null) {
            mCallback.onSwipeToDetail();
        }
    }

    /**
     * A page whose image arrived may now report a real intrinsic size, so all pages are fitted
     * again.
     */
    @Override
    public void onImageLoaded(PlaceholderDrawable drawable)
    {
        try {
            layoutDrawables();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void requestInvalidate()
    {
        postInvalidate();
    }

    /**
     * Rebuilds the pages from new data, resets the controller to page 0, starts or stops auto
     * scrolling, marks the last page with the message, preloads bitmaps, gives the style the pages
     * and lays them out. The three try blocks are separate so a failure in one still lets layout
     * and redraw run.
     */
    public void setDrawableData(List<StatefulBitmapData> dws)
    {
        if(dws != null)
        {
            final int count = dws.size();
            mData = new ArrayList<BitmapHolder>(count);
            mDws = new ArrayList<PlaceholderDrawable>(count);

            // Creates PlaceholderDrawable objects.
            for(StatefulBitmapData item : dws)
            {
                // Null items are skipped in both lists, so mData and mDws keep the same length and
                // index for index match.
                if(item == null)
                {
                    continue;
                }
                else
                {
                    final BitmapHolder bindingData = item;
                    final Bitmap bitmap = bindingData.getBitmap();

                    final PlaceholderDrawable drawable;
                    // Without a bitmap the page starts empty and a WeakItemHolder around it is
                    // registered as the holder's callback.
                    if(bitmap == null)
                    {
                        drawable = new PlaceholderDrawable(null);
                        bindingData.setCallback(new WeakItemHolder(drawable));
                    }
                    else
                    {
                        drawable = new PlaceholderDrawable(bitmap);
                    }

                    // Every page gets the same border width and both corner radii in pixels.
                    drawable.borderWidth = mPageBorderWidth;
                    drawable.defaultCornerRadius = mPageCardNoBorderRadius;
                    drawable.cornerRadiusSetting = mPageCardHasBorderRadius;

                    mData.add(bindingData);
                    mDws.add(drawable);
                }
            }
        }

        try {
            final List<PlaceholderDrawable> dws2 = mDws;
            // The controller keeps its own list, so it is cleared and refilled rather than
            // replaced.
            mPageBehavior.pages.clear();
            if (dws2 != null) {
                mPageBehavior.pages.addAll(dws2);
            }
            mPageBehavior.currentPage = 0;
            // Only animate when there is more than one page.
            if (mPageBehavior.pages.size() > 1) {
                mPageBehavior.autoScroller.scheduleIdle();
            } else {
                mPageBehavior.autoScroller.cancelTasks();
            }

            if (dws2 != null) {
                // Only the last page shows the message; the others are set to null so a message
                // from an earlier list does not stay on a page that is no longer last.
                final int last = dws2.size() - 1;
                Drawable item;
                for (int i = 0; i <= last; ++i) {
                    item = dws2.get(i);
                    if (item instanceof PlaceholderDrawable) {
                        final PlaceholderDrawable page = (PlaceholderDrawable)item;
                        // Routes the page's onImageLoaded and requestInvalidate calls to this
                        // view.
                        page.callback = this;

                        if (i == last) {
                            page.text = mLastMessage;
                            page.textPadding = mLastMessagePadding;
                        } else {
                            page.text = null;
                        }
                    }
                }
            }

            if (mData != null) {
                for (BitmapHolder item : mData) {
                    if (item == null) {
                        continue;
                    }

                    // Passes -1 when no preview size has been set.
                    item.preloadByPreviewWidth(mPreviewWidth);
                }
            }

            // The style receives the same list object the controller was filled from.
            final Carousel pageStyle = this.mPageStyle;
            if (pageStyle != null) {
                pageStyle.setItems(mDws);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            layoutDrawables();
        } catch (Exception e){
            e.printStackTrace();
        }
        postInvalidate();
    } // setDrawableData

    /**
     * Measures from the preview size plus padding when one is set; otherwise from the largest
     * intrinsic page size, without padding; with no data, from a content size of 0. The result is
     * raised to the view's minimum width and height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int fixedWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int fixedWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int fixedHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int fixedHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int fixedMeasuredWidth = fixedWidthSpecSize;
        int fixedMeasuredHeight = fixedHeightSpecSize;

        final int previewWidth = mPreviewWidth;
        final int previewHeight = mPreviewHeight;

        // Example: preview 300x200, padding 10 on every side, width AT_MOST 500 gives 320 wide;
        // height EXACTLY 240 stays 240.
        if((previewWidth >= 0) && (previewHeight >= 0))
        {
            final int paddingLeft = getPaddingLeftWithoutNegative();
            final int paddingRight = getPaddingRightWithoutNegative();
            final int paddingTop = getPaddingTopWithoutNegative();
            final int paddingBottom = getPaddingBottomWithoutNegative();

            final int contentWidth = paddingLeft + previewWidth + paddingRight;
            final int contentHeight = paddingTop + previewHeight + paddingBottom;
            fixedMeasuredWidth = resolveMeasuredSize(fixedWidthSpecMode, fixedWidthSpecSize, contentWidth);
            fixedMeasuredHeight = resolveMeasuredSize(fixedHeightSpecMode, fixedHeightSpecSize, contentHeight);
        }
        else
        {
            // Width and height start as the spec sizes, so EXACTLY keeps them and only AT_MOST and
            // UNSPECIFIED use the largest page size.
            final List<? extends Drawable> dws = mDws;

            if (dws != null)
            {
                // Reset each pass so pages removed since the last measure do not keep the old
                // maximum.
                mBitmapLargestSize.set(-1, -1);

                if (dws != null)
                {

                    int width, height;

                    for (Drawable dw : dws)
                    {
                        width = dw.getIntrinsicWidth();
                        height = dw.getIntrinsicHeight();

                        // Maximum over all pages; if every page reports -1 the result stays -1.
                        if(width > mBitmapLargestSize.x)
                        {
                            mBitmapLargestSize.x = width;
                        }

                        if(height > mBitmapLargestSize.y)
                        {
                            mBitmapLargestSize.y = height;
                        }
                    }
                }

                final int largestWidth = mBitmapLargestSize.x;

                if(fixedWidthSpecMode != MeasureSpec.UNSPECIFIED)
                {
                    if(fixedWidthSpecMode == MeasureSpec.AT_MOST)
                    {
                        // With largestWidth -1 this yields -1, which the minimum-width check below
                        // raises to at least 0.
                        fixedMeasuredWidth = Math.min(fixedWidthSpecSize, largestWidth);
                    }
                }
                else
                {
                    fixedMeasuredWidth = largestWidth;
                }

                final int largestHeight = mBitmapLargestSize.y;

                if(fixedHeightSpecMode != MeasureSpec.UNSPECIFIED)
                {
                    if(fixedHeightSpecMode == MeasureSpec.AT_MOST)
                    {
                        fixedMeasuredHeight = Math.min(fixedHeightSpecSize, largestHeight);
                    }
                }
                else
                {
                    fixedMeasuredHeight = largestHeight;
                }
            }
            else
            {
                // No data: AT_MOST and UNSPECIFIED give 0 and EXACTLY gives the spec size.
                final int fixedWidth = 0;
                fixedMeasuredWidth = resolveMeasuredSize(fixedWidthSpecMode, fixedWidthSpecSize, fixedWidth);
                final int fixedHeight = 0;
                fixedMeasuredHeight = resolveMeasuredSize(fixedHeightSpecMode, fixedHeightSpecSize, fixedHeight);
            } // if
        } // if

        // The view's minimum width and height act as a floor for every path above.
        if(fixedMeasuredHeight < getMinimumHeight())
        {
            fixedMeasuredHeight = getMinimumHeight();
        }

        if(fixedMeasuredWidth < getMinimumWidth())
        {
            fixedMeasuredWidth = getMinimumWidth();
        }
        setMeasuredDimension(fixedMeasuredWidth, fixedMeasuredHeight);
    } // onMeasure

    /**
     * Records the size first, because layoutDrawables and onDraw read the recorded size, then fits
     * the pages and updates the style and the controller.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh)
    {
        super.onSizeChanged(width, height, oldw, oldh);
        mLastMeasuredWidth = width;
        mLastMeasuredHeight = height;
        try {
            layoutDrawables();
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            final Carousel pageStyle = this.mPageStyle;

            if(pageStyle != null)
            {
                pageStyle.setViewSize(width, height);
            }

            mPageBehavior.pageWidth = width;
            mPageBehavior.pageHeight = height;

            // Example: width 720 with fling handling gives minOffset 216, maxOffset 504 and
            // swipeThreshold 216.0.
            if(width > 0)
            {
                final int minOffset;
                if(mPageBehavior.touchHandler instanceof DragTouchHandler)
                {
                    minOffset = (int)(width * 0.6F);
                }
                else
                {
                    minOffset = (int)(width * 0.3F);
                }
                mPageBehavior.minOffset = minOffset;
                mPageBehavior.maxOffset = width - mPageBehavior.minOffset;
                mPageBehavior.dragTracker.swipeThreshold = width * 0.3F;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    } // onSizeChanged

    /**
     * Draws nothing without a style or with no pages. With padding, the style's drawing is shrunk
     * by one factor for both axes and moved so the freed space splits in proportion to the padding
     * on each side.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mPageStyle == null) {
            return;
        }
        if(mDws == null || mDws.isEmpty())
        {
            return;
        }
        try {

            final int paddingLeft = getPaddingLeftWithoutNegative();
            final int paddingRight = getPaddingRightWithoutNegative();
            final int paddingTop = getPaddingTopWithoutNegative();
            final int paddingBottom = getPaddingBottomWithoutNegative();

            final int width = mLastMeasuredWidth;
            final int height = mLastMeasuredHeight;
            final float contentViewWidth = width - paddingLeft - paddingRight;
            final float contentViewHeight = height - paddingTop - paddingBottom;

            // Padding that takes the whole width or height leaves nothing to draw.
            if((contentViewHeight <= 0) || (contentViewWidth <= 0))
            {
                return;
            }

            // No padding: draw at full size with no transform.
            if((contentViewWidth == width) && (contentViewHeight == height))
            {
                mPageStyle.draw(canvas);
                return;
            }

            // Example: view 400x300 with 20 padding left and right and none top or bottom gives
            // widthScale 0.9 and heightScale 1.0, so the factor is 0.9.
            final float widthScale = contentViewWidth / width;
            final float heightScale = contentViewHeight / height;

            // Scales the content down to fit inside the padding.
            final float minScaleFactor = Math.min(widthScale, heightScale);
            canvas.save();
            float xPosOffset = 0;
            float yPosOffset = 0;

            // Space freed by scaling: in the example, 400 * 0.1 = 40 horizontally and 300 * 0.1 =
            // 30 vertically.
            final float cxOffset = mLastMeasuredWidth * (1 - minScaleFactor);
            final float cyOffset = mLastMeasuredHeight * (1 - minScaleFactor);

            if((cxOffset == 0) || (cyOffset == 0))
            {
                return;
            }

            final float horizontalPadding = (paddingLeft + paddingRight);

            if(horizontalPadding > 0)
            {
                // Splits the freed width by left versus right padding: 20 / 40 * 40 = 20 in the
                // example.
                xPosOffset = (paddingLeft / horizontalPadding) * cxOffset;
            }
            else if(horizontalPadding == 0)
            {
                xPosOffset = cxOffset / 2.0F;
            }

            final float verticalPadding = (paddingTop + paddingBottom);

            if(verticalPadding > 0)
            {
                yPosOffset = (paddingTop / verticalPadding) * cyOffset;
            }
            else if(verticalPadding == 0)
            {
                // With no vertical padding the freed height is split evenly: 30 / 2 = 15 in the
                // example, so the 360x270 drawing lands at (20, 15).
                yPosOffset = cyOffset / 2.0F;
            }

            if(xPosOffset != 0 || yPosOffset != 0)
            {
                canvas.translate(xPosOffset, yPosOffset);
            }
            canvas.scale(minScaleFactor, minScaleFactor);

            mPageStyle.draw(canvas);
            canvas.restore();
        } catch (Exception e){
            e.printStackTrace();
        }
    } // onDraw

    /**
     * Before any data is set, touches are not consumed, so they pass to the parent; after that
     * every event is consumed, even when the controller throws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mDws == null) {
            return false;
        }

        try {
            mPageBehavior.onTouchEvent(event);
        } catch (Exception e ) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Fits each page inside the view, keeping its aspect ratio and centring it. This does nothing
     * until the data exists, and only requests layout until the view has a non-zero size.
     * Consecutive pages with the same intrinsic size reuse the previous bounds and text size.
     */
    public final void layoutDrawables()
    {
        final List<PlaceholderDrawable> drawables = mDws;
        if (drawables == null) {
            return;
        }
        final int width = mLastMeasuredWidth;
        final int height = mLastMeasuredHeight;
        // A size of 0 means onSizeChanged has not run or the view is empty, so pages cannot be
        // fitted yet.
        if(width == 0 || height == 0)
        {
            // Measures again, as a page whose image arrived can size a wrap-content view.
            requestLayout();
            return;
        }

        // -1 never equals a real intrinsic size, so the first sized page always computes bounds.
        int previousDrawableIntrinsicWidth = -1;
        int previousDrawableIntrinsicHeight = -1;
        final Rect bounds = new Rect();
        boolean clipboundsValid = false;
        final List<Drawable> invalidDrawables = new ArrayList<Drawable>();

        boolean invalidate = false; // Calls requestLayout() if true.
        float maxTextSize = 0.0F; // Last computed for a sized page, reused by pages of the same size.
        for (PlaceholderDrawable dw : drawables)
        {
            if(dw == null)
            {
                continue;
            }

            // Text sizes are reset on each pass, so every page's maxTextSize is recomputed from
            // the current size.
            dw.minTextSize = 10.0F;
            dw.textSize = 0.0F;

            boolean invalidated;
            final int intrinsicWidth = dw.getIntrinsicWidth();
            final int intrinsicHeight = dw.getIntrinsicHeight();

            // A page reporting -1 has no size yet; it is collected and given bounds after the
            // loop.
            if((intrinsicWidth == -1) || (intrinsicHeight == -1))
            {
                invalidated = false;

                // An unsized page takes its maximum text size from the full view height.
                dw.maxTextSize = height * mTextRate;
                dw.textSize = 0.0F;

                invalidDrawables.add(dw);
            }
            else
            {
                if((previousDrawableIntrinsicHeight != intrinsicHeight) || (previousDrawableIntrinsicWidth != intrinsicWidth))
                {

                    final float aspectWidth;
                    final float aspectHeight;
                    // Compares aspect ratios by cross-multiplying, avoiding a division. Example:
                    // view 400x300 and page 800x400: 800*300 = 240000 > 400*400 = 160000, so the
                    // page is fitted to the width with scale 400/800 = 0.5, giving 400x200 at left
                    // 0 and top 50.
                    if(intrinsicWidth * height > width * intrinsicHeight)
                    {
                        aspectWidth = width;
                        aspectHeight = intrinsicWidth;
                    }
                    else
                    {
                        aspectWidth = height;
                        aspectHeight = intrinsicHeight;
                    }

                    final float scale = aspectWidth / aspectHeight;

                    final int dwWidth = Math.round(intrinsicWidth * scale);
                    final int dwHeight = Math.round(intrinsicHeight * scale);
                    final int dwLeft = (width - dwWidth) / 2;
                    final int dwTop = (height - dwHeight) / 2;

                    bounds.left = dwLeft;
                    bounds.top = dwTop;
                    bounds.right = dwLeft + dwWidth;
                    bounds.bottom = dwTop + dwHeight;
                    clipboundsValid = true;

                    // In the example the fitted height 200 gives a maximum text size of about
                    // 15px.
                    maxTextSize = bounds.height() * mTextRate;
                    dw.maxTextSize = maxTextSize;
                    dw.textSize = 0.0F;

                    previousDrawableIntrinsicWidth = intrinsicWidth;
                    previousDrawableIntrinsicHeight = intrinsicHeight;
                }
                else
                {
                    // A page the same size as the one before reuses that page's bounds and text
                    // size, saving the fitting math.
                    dw.maxTextSize = maxTextSize;
                    dw.textSize = 0.0F;
                }

                invalidated = setDrawableBounds(bounds.left, bounds.top, bounds.right,
                        bounds.bottom, dw);
            }

            if(invalidated)
            {
                invalidate = true;
            }
        } // drawables for

        // Unsized pages take the bounds of the last sized page, or the whole view when no page had
        // a size.
        for(Drawable item : invalidDrawables)
        {
            final boolean invalidated;
            if(clipboundsValid)
            {
                invalidated = setDrawableBounds(bounds.left, bounds.top, bounds.right,
                        bounds.bottom, item);
            }
            else
            {
                // Whole-view bounds set this way are not counted as a change, so they do not
                // request a layout.
                item.setBounds(0, 0, width, height);
                invalidated = false;
            }

            if(invalidated)
            {
                invalidate = true;
            }
        }

        // Any change in page bounds asks for a new measure and tells the style the view size, so
        // it can adjust to the new page bounds.
        if(invalidate)
        {
            requestLayout();
            final Carousel pageStyle = mPageStyle;
            if(pageStyle != null)
            {
                pageStyle.onSizeChanged(mLastMeasuredWidth, mLastMeasuredHeight);
            }
        }
    }

}
