/*
 * Supplies Bigo's bidder token for bidding and asks that the SDK be initialized before a token is
 * requested.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidAdapter;

import java.util.Map;

import sg.bigo.ads.BigoAdSdk;

public class BigoBidAdapter extends BidAdapter {

    @Override
    public boolean initSDKBeforeBid() {
        return true;
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        return BigoAdSdk.getBidderToken();
    }
}
