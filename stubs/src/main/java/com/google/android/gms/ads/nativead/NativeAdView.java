// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its NativeAdView, called members only.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAdView. Once an ad is set, a tap on any asset
 * view is a click on the ad, and the ad's impression is counted when the view is on screen
 * (attached to a window).
 */
public class NativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;
    private View mAdvertiserView;
    private MediaView mMediaView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    /**
     * This stand-in adds no AdChoices view of its own, and the app set none.
     */
    public View getAdChoicesView() {
        return null;
    }

    public void setNativeAd(final NativeAd nativeAd) {
        mNativeAd = nativeAd;
        OnClickListener click = v -> {
            if (mNativeAd != null) {
                mNativeAd.recordClick();
            }
        };
        for (View asset : new View[]{mHeadlineView, mBodyView, mCallToActionView, mIconView, mAdvertiserView, mMediaView}) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        if (isAttachedToWindow() && nativeAd != null) {
            nativeAd.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNativeAd != null) {
            mNativeAd.recordImpression();
        }
    }

    public void destroy() {
        mNativeAd = null;
    }
}
