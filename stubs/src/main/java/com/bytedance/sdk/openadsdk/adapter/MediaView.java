// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its MediaView, called members only.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;

import com.adstub.support.MediaFrame;

/**
 * Stand-in for the Pangle (TikTok) mediation media view that holds a feed ad's main creative,
 * across the width it is offered at the creative's 16:9.
 */
public class MediaView extends MediaFrame {

    public MediaView(Context context) {
        super(context);
    }
}
