// Stand-in for the myTarget SDK (stubs/, see README): its MediaAdView, called members only.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the myTarget SDK's media view; registering it with an ad gives it the ad's main
 * picture.
 */
public class MediaAdView extends FrameLayout {

    public MediaAdView(Context context) {
        super(context);
    }
}
