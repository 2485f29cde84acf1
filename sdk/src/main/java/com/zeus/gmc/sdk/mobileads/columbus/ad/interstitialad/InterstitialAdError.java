package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;

/**
 * An interstitial ad's error; its codes are AdError's.
 */
public class InterstitialAdError extends AdError {

    public InterstitialAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
