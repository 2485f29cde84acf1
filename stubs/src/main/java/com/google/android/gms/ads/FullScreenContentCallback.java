// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its FullScreenContentCallback, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (events of a shown
 * interstitial or rewarded ad); apps override what they need.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
