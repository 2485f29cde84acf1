/*
 * Stand-in for the Mintegral (MBridge) SDK's interstitial handler that loads the ad a bid won (by
 * its bid token); it behaves as MBNewInterstitialHandler.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler {
    private final MBNewInterstitialHandler mHandler;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        mHandler = new MBNewInterstitialHandler(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        mHandler.setInterstitialVideoListener(listener);
    }

    public void loadFromBid(String bidToken) {
        mHandler.load(bidToken);
    }

    public boolean isBidReady() {
        return mHandler.isReady();
    }

    public void showFromBid() {
        mHandler.show();
    }
}
