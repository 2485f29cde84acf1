package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.entity.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * A rewarded video ad of a tag id, loaded from the ad server. Its full-screen screens are not in
 * the build yet: show only logs.
 */
public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    private final Context mContext;
    private final String mTagId;
    private RewardedVideoAdListener mListener;
    private NativeAdInfo mAdInfo;
    private boolean mDestroyed;

    public RewardedVideoAd(Context context, String tagId) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new AdRequest<>(mContext, mTagId, 1, AdRequest.AD_TYPE_REWARDED, NativeAdResponse.class)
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
                            mListener.onError(new NativeAdError(error));
                        }
                    }
                });
    }

    public boolean isAdLoaded() {
        return mAdInfo != null && !mDestroyed;
    }

    public void show() {
        MLog.e(TAG, "show: no rewarded video screen in this build");
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
