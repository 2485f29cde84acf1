/*
 * Callbacks an interstitial ad sends its host: load result or error, impression, click and close.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

/**
 * An interstitial ad's events.
 */
public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdError(InterstitialAdError interstitialAdError);

    void onLoggingImpression();

    void onAdClicked();

    void onAdClosed();
}
