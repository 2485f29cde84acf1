/*
 * Shows a native ad's image in a full-size, center-cropped ImageView. setNativeAd first clears the
 * old picture and records the ad. It then decodes the file at the ad's image path through an
 * AsyncLoader. The bitmap is set only if that same ad is still bound when it arrives, so a slow
 * decode for an earlier ad cannot overwrite a newer one.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.AsyncLoader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.loader.BitmapLoader;

/**
 * Shows a native ad's image, cropped to fill the view.
 */
public class MediaView extends FrameLayout {

    private final ImageView mImageView;
    private NativeAd mNativeAd;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the ad's downloaded image off the main thread and shows it.
     */
    public void setNativeAd(final NativeAd nativeAd) {
        // Recorded before the load starts so the callback can compare against it; binding another
        // ad, or null, makes any earlier pending result stale.
        mNativeAd = nativeAd;
        mImageView.setImageDrawable(null);
        if (nativeAd == null) {
            return;
        }
        final String path = nativeAd.getAdImagePath();
        new AsyncLoader<Bitmap>(new AsyncLoader.Producer<Bitmap>() {
            @Override
            public Bitmap produce() {
                return BitmapLoader.decode(path, Bitmap.Config.ARGB_8888);
            }
        }).setCallback(new AsyncLoader.Callback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // This is an identity check, not equals. After setNativeAd(a) then setNativeAd(b),
                // a's late bitmap is dropped because mNativeAd is b. A null bitmap leaves the view
                // empty, just as onError does.
                if (bitmap != null && mNativeAd == nativeAd) {
                    mImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError() {
            }
        }).start();
    }
}
