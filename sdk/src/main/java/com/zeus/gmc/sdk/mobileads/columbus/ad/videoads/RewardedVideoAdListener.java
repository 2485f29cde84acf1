/*
 * Host callbacks for a rewarded video; onRewardedVideoCompleted marks the reward, and errors
 * arrive as NativeAdError.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

/**
 * A rewarded video ad's events.
 */
public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onError(NativeAdError nativeAdError);

    void onLoggingImpression();

    void onRewardedVideoCompleted();

    void onAdClicked();

    void onAdClosed();
}
