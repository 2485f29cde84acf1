package com.zeus.gmc.sdk.mobileads.layout.pager;

/**
 * Default Carousel layout
 */
public final class DefaultCoverFlowLayout extends BaseTransformer {
    // The amount of visible margin for side pages
    private static final float PADDING_PERCENTAGE = 0.06472492f;

    /**
     * Overrides the inherited padding ratio, offset and progress after the base constructor has
     * run.
     */
    public DefaultCoverFlowLayout(boolean mirrored) {
        super(mirrored);

        mPaddingRatio = PADDING_PERCENTAGE;
        mOffset = 0.0f;
        mProgress = 1.0f;
    }
}
