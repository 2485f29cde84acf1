package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * An interstitial ad of a tag id, loaded from the ad server. Its full-screen screens are not in
 * the build yet: registerViewForInteraction, which shows it, only logs.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Context mContext;
    private final String mTagId;
    private InterstitialAdListener mListener;
    private NativeAdInfo mAdInfo;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String tagId) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new AdRequest<>(mContext, mTagId, 1, AdRequest.AD_TYPE_INTERSTITIAL, NativeAdResponse.class)
                .load(new AdRequest.Listener<NativeAdResponse>() {
                    @Override
                    public AdError onPrepare(NativeAdResponse response) {
                        return null;
                    }

                    @Override
                    public void onLoaded(NativeAdResponse response) {
                        mAdInfo = response.getAdInfo(0);
                        if (!mDestroyed && mListener != null) {
                            mListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (!mDestroyed && mListener != null) {
                            mListener.onAdError(new InterstitialAdError(error.getErrorCode(), error.getErrorMessage()));
                        }
                    }
                });
    }

    public boolean isAdLoaded() {
        return mAdInfo != null && !mDestroyed;
    }

    public void registerViewForInteraction() {
        MLog.e(TAG, "registerViewForInteraction: no interstitial screen in this build");
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
