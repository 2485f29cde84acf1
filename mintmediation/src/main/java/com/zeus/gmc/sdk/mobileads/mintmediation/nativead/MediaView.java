package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The container in a NativeAdView where the adapter puts the ad's main image or video.
 */
public class MediaView extends RelativeLayout {
    private ImageView.ScaleType mImageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How the network should scale an image creative; null leaves it to the network.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageScaleType = scaleType;
    }

    public ImageView.ScaleType getImageScaleType() {
        return mImageScaleType;
    }
}
