// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its MediaView, called members only.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Pangle (TikTok) mediation media view that holds a feed ad's main creative,
 * across the width it is offered at the creative's 16:9.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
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
