/*
 * Stand-in for the Mintegral (MBridge) SDK's rewarded video handler that loads the ad a bid won
 * (by its bid token); it behaves as MBRewardVideoHandler.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private final MBRewardVideoHandler mHandler;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        mHandler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mHandler.setRewardVideoListener(listener);
    }

    public void loadFromBid(String bidToken) {
        mHandler.load(bidToken);
    }

    public boolean isBidReady() {
        return mHandler.isReady();
    }

    public void showFromBid(String rewardId) {
        mHandler.show(rewardId);
    }
}
