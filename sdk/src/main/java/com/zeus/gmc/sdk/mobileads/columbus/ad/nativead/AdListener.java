package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;

/**
 * A native ad's events. A load error is reported as onAdError(NativeAdError); a listener that
 * overrides onAdError(AdError) instead gets it there.
 */
public interface AdListener {

    void onAdLoaded(NativeAd nativeAd);

    default void onAdError(NativeAdError nativeAdError) {
        onAdError((AdError) nativeAdError);
    }

    default void onAdError(AdError adError) {
    }

    void onAdClicked(NativeAd nativeAd);

    void onLoggingImpression(NativeAd nativeAd);
}
