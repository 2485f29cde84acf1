/*
 * Bidding adapter for InMobi that requires SDK initialization before bidding and hands each bid
 * request to InMobiSingleton, turning any thrown exception into a bid failure.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidCallback;

import java.util.Map;

public class InMobiBidAdapter extends BidAdapter {

    @Override
    public boolean initSDKBeforeBid() {
        return true;
    }

    @Override
    public void executeBid(Context context,Map<String,Object> extraInfo,BidCallback callback) {
        // Without a callback no result could be reported, so no bid is attempted.
        if(callback == null){
            return;
        }
        try {
            InMobiSingleton.getInstance().executeAdBid(context,extraInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message is reported as "unknown".
            String err = e.getMessage() == null ? "unknown" : e.getMessage();
            callback.bidFailed(err);
        }
    }
}
