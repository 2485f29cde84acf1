// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its RewardedInterstitialAdLoadCallback, called members only.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAdLoadCallback.
 */
public abstract class RewardedInterstitialAdLoadCallback {

    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
