// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its RewardedAd, called members only.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.FullScreenAd;

/**
 * Stand-in for the Yandex Mobile Ads SDK's rewarded ad. Loading and showing are FullScreenAd's;
 * show() plays the ad for PLAY_MILLIS, then grants the reward: closing the ad before the end
 * grants none.
 */
public class RewardedAd extends FullScreenAd {
    public static final long PLAY_MILLIS = 5000;

    private RewardedAdEventListener mListener;

    public RewardedAd(Context context) {
        super(context, "rewarded");
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        mListener = listener;
        setListener(listener);
    }

    public void show() {
        final RewardedAdEventListener listener = mListener;
        final Runnable reward = () -> {
            if (listener != null) {
                listener.onRewarded(new Reward(1, "reward"));
            }
        };
        if (showAd(() -> mMainHandler.removeCallbacks(reward))) {
            mMainHandler.postDelayed(reward, PLAY_MILLIS);
        }
    }
}
