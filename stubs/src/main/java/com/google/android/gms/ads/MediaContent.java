// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its MediaContent, called members only.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Mobile Ads SDK's MediaContent: a native ad's main image and, for a
 * video ad, its video. Times are in milliseconds.
 */
public class MediaContent {
    private final Drawable mMainImage;
    private final VideoController mVideoController;
    private final long mDurationMillis;

    public MediaContent(Drawable mainImage, long videoDurationMillis) {
        mMainImage = mainImage;
        mDurationMillis = videoDurationMillis;
        mVideoController = new VideoController(videoDurationMillis);
    }

    public Drawable getMainImage() {
        return mMainImage;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public float getDuration() {
        return mDurationMillis;
    }

    public float getCurrentTime() {
        return mVideoController.getPositionMillis();
    }
}
