/*
 * Stand-in for the Mintegral (MBridge) SDK's bid answer: the price, its currency and the bid token
 * with which the won ad is loaded.
 */
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String mPrice;
    private final String mCur;
    private final String mBidToken;

    BidResponsed(String price, String cur, String bidToken) {
        mPrice = price;
        mCur = cur;
        mBidToken = bidToken;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getCur() {
        return mCur;
    }

    public String getBidToken() {
        return mBidToken;
    }

    @Override
    public String toString() {
        return "BidResponsed{price=" + mPrice + ", cur=" + mCur + ", bidToken=" + mBidToken + "}";
    }
}
