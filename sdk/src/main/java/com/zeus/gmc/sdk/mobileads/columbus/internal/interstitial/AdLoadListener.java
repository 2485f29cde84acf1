package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

/**
 * Told when an ad web view has finished loading its HTML.
 */
public interface AdLoadListener {

    void onAdLoaded();
}
