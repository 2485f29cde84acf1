// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its MediaView, called members only.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.ImageView;

import com.adstub.support.MediaFrame;
import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the Google Mobile Ads SDK's native MediaView: shows the media content's main
 * image, scaled as set, across the width it is offered at the media's 16:9.
 */
public class MediaView extends MediaFrame {
    private final ImageView mImage;
    private MediaContent mMediaContent;

    public MediaView(Context context) {
        super(context);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImage.setScaleType(scaleType);
    }

    public void setMediaContent(MediaContent mediaContent) {
        mMediaContent = mediaContent;
        mImage.setImageDrawable(mediaContent == null ? null : mediaContent.getMainImage());
    }

    public MediaContent getMediaContent() {
        return mMediaContent;
    }
}
