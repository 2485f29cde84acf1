// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its RewardedInterstitialAd, called members only.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded interstitial ad. load answers on the main
 * looper (see AdServing); show is FullScreenAd's, and closing the ad earns the reward.
 */
public class RewardedInterstitialAd extends FullScreenAd {

    private RewardedInterstitialAd(String adUnitId) {
        super("rewarded interstitial", adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedInterstitialAdLoadCallback callback) {
        AdServing.post(() -> {
            if (AdServing.hasFill(adUnitId)) {
                callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            } else {
                callback.onAdFailedToLoad(AdServing.noFill(adUnitId));
            }
        });
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        showAd(activity, () -> {
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem());
            }
        });
    }
}
