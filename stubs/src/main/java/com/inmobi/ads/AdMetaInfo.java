// Stand-in for the InMobi SDK (stubs/, see README): its AdMetaInfo, called members only.
package com.inmobi.ads;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's AdMetaInfo: the creative and bid of a fetched ad.
 */
public class AdMetaInfo {
    private final String mCreativeId;
    private final double mBid;
    private final JSONObject mBidInfo;

    public AdMetaInfo(String creativeId, double bid, JSONObject bidInfo) {
        mCreativeId = creativeId;
        mBid = bid;
        mBidInfo = bidInfo;
    }

    public String getCreativeID() {
        return mCreativeId;
    }

    public double getBid() {
        return mBid;
    }

    public JSONObject getBidInfo() {
        return mBidInfo;
    }

    @Override
    public String toString() {
        return "AdMetaInfo{creativeId=" + mCreativeId + ", bid=" + mBid + "}";
    }
}
