// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its MediaView, called members only.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Pangle (TikTok) mediation media view that holds a feed ad's main creative.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
