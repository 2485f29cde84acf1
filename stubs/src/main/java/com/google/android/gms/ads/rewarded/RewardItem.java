// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its RewardItem, called members only.
package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a watched rewarded ad grants
 * (nothing here reads its type or amount).
 */
public class RewardItem {
}
