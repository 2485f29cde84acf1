package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

import android.content.Context;

import java.util.Map;

/**
 * A network's part in header bidding: either a token that the bid server sends to the network
 * (getBiddingToken) or a bid the network runs itself (executeBid). A network overrides the one it
 * supports.
 */
public class BidAdapter {

    /**
     * Whether the network's SDK must be initialized before a token or bid is asked for.
     */
    public boolean initSDKBeforeBid() {
        return false;
    }

    /**
     * Null when the network has no bidding token.
     */
    public String getBiddingToken(Context context, Map<String, Object> extras) {
        return null;
    }

    /**
     * Without a network bid, the callback is told the bid failed.
     */
    public void executeBid(Context context, Map<String, Object> extras, BidCallback callback) {
        if (callback != null) {
            callback.bidFailed(getClass().getSimpleName() + " does not support executeBid");
        }
    }
}
