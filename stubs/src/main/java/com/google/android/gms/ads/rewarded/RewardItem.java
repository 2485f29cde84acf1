package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a watched rewarded ad grants
 * (nothing here reads its type or amount).
 */
public class RewardItem {
}
