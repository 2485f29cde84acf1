package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

/**
 * A banner's events.
 */
public interface BannerAdListener {

    /**
     * The banner is in the view, width x height dp.
     */
    void onAdLoaded(int width, int height);

    void onAdError(BannerAdError bannerAdError);

    void onAdClicked();

    void onLoggingImpression();

    /**
     * The user closed the banner.
     */
    void onAdClosed();
}
