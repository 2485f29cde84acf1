package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.internal.webview.ExtendedWebView;

/**
 * The MRAID bridge's types.
 */
public class MraidBridge {

    /**
     * The web view that shows an MRAID ad.
     */
    public static class MraidWebView extends ExtendedWebView {

        public MraidWebView(Context context) {
            super(context);
        }
    }
}
