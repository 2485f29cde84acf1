// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdView, called members only.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native ad container; the bound asset views sit inside
 * it.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }
}
