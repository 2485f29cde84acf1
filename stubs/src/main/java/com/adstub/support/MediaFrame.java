/*
 * Part of the ad-network stand-ins (Google's, Pangle's and Bigo's native media views): a frame
 * that takes the width it is offered and the height of 16:9 media at that width.
 */
package com.adstub.support;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaFrame extends FrameLayout {

    public MediaFrame(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(width * 9 / 16, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
