package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

/**
 * A splash ad's events.
 */
public interface SplashAdListener {

    void onAdLoaded();

    void onAdError(SplashAdError splashAdError);

    /**
     * The splash ended: its countdown ran out, or the user skipped or clicked it.
     */
    void onAdFinish();

    /**
     * A countdown step: milliseconds left.
     */
    void onAdTick(long millisUntilFinished);

    void onAdClicked();

    void onLoggingImpression();
}
