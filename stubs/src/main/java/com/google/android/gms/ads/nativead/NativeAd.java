// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its NativeAd, called members only.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.PaidEvents;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd, made by AdLoader from the ad unit id: its
 * texts name the unit, its icon and main image are solid colours taken from it, and it carries a
 * 10-second video. A NativeAdView bound to it reports its impression and clicks to the loader's
 * AdListener.
 */
public class NativeAd {
    private static final long VIDEO_MILLIS = 10_000;
    private static final AtomicLong RESPONSES = new AtomicLong();

    private final String mAdUnitId;
    private final ResponseInfo mResponseInfo;
    private final MediaContent mMediaContent;
    private final Image mIcon;
    private final PaidEvents mPaidEvents = new PaidEvents();
    private AdListener mAdListener;
    private boolean mImpressed;

    public NativeAd(Context context, String adUnitId, AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
        mResponseInfo = new ResponseInfo(adUnitId.hashCode() + "-" + RESPONSES.incrementAndGet());
        int color = 0xFF000000 | adUnitId.hashCode();
        mIcon = new Image(new ColorDrawable(color),
                Uri.parse("https://googleads.invalid/icon/" + Uri.encode(adUnitId)));
        mMediaContent = new MediaContent(new ColorDrawable(color ^ 0x00FFFFFF), VIDEO_MILLIS);
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public String getHeadline() {
        return "Headline of " + mAdUnitId;
    }

    public String getBody() {
        return "Body of the ad for " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return mIcon;
    }

    public MediaContent getMediaContent() {
        return mMediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidEvents.setListener(listener);
    }

    public void destroy() {
        mAdListener = null;
        mMediaContent.getVideoController().stop();
    }

    void recordImpression() {
        if (mImpressed || mAdListener == null) {
            return;
        }
        mImpressed = true;
        mPaidEvents.impression(mAdUnitId);
        mAdListener.onAdImpression();
    }

    void recordClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
            mAdListener.onAdOpened();
        }
    }

    public static class Image {
        private final Drawable mDrawable;
        private final Uri mUri;

        public Image(Drawable drawable, Uri uri) {
            mDrawable = drawable;
            mUri = uri;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public Uri getUri() {
            return mUri;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
