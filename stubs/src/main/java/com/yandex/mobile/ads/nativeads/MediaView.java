// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its MediaView, called members only.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native media view; binding fills it with the ad's main
 * picture.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
