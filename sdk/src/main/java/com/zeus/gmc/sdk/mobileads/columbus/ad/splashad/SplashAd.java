package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A splash ad that the host shows in its own container; the renderer does the work, and the end
 * of the countdown reaches the host as SplashAdListener.onAdFinish.
 */
public class SplashAd extends SplashAdRenderer {

    public SplashAd(Context context, String tagId, SplashAdListener listener, long timeoutMs) {
        super(context, tagId, listener, timeoutMs);
    }

    public void show(ViewGroup containerView) {
        show(containerView, null);
    }
}
