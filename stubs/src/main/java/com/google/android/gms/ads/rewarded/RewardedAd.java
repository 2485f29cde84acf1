// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its RewardedAd, called members only.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.internal.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad. load answers on the main looper (see
 * AdServing); show is FullScreenAd's, and closing the ad earns the reward.
 */
public class RewardedAd extends FullScreenAd {

    private RewardedAd(String adUnitId) {
        super("rewarded", adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        AdServing.post(() -> {
            if (AdServing.hasFill(adUnitId)) {
                callback.onAdLoaded(new RewardedAd(adUnitId));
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
