// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its RewardedAdEventListener, called members only.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

/**
 * Stand-in for the Yandex Mobile Ads SDK's rewarded-ad listener: FullScreenAdEventListener's
 * events and the reward.
 */
public interface RewardedAdEventListener extends FullScreenAdEventListener {
    void onRewarded(Reward reward);
}
