package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * A batch load's events (NativeAdManager).
 */
public interface AdManagerListener {

    /**
     * The ads are in NativeAdManager.getAdsList().
     */
    void onAdsLoaded();

    void onAdError(NativeAdError nativeAdError);
}
