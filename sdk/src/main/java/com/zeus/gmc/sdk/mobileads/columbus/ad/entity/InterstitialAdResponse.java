package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

/**
 * An ad response whose ads are HTML interstitials (also rewarded ones).
 */
public class InterstitialAdResponse extends AdResponseEntityBase<InterstitialAdInfo> {

    private static final String TAG = "InterstitialAdResponse";

    @Override
    protected String getTag() {
        return TAG;
    }
}
