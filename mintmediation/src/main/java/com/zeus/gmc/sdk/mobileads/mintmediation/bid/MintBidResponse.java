/*
 * A mutable holder filled through setters: price, currency, payload and the network's raw answer.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

/**
 * One network's answer to a bid request.
 */
public class MintBidResponse {
    private String mOriginal;
    private String mCur;
    private String mPayLoad;
    private double mPrice;

    public String getOriginal() {
        return mOriginal;
    }

    public void setOriginal(String original) {
        mOriginal = original;
    }

    public String getCur() {
        return mCur;
    }

    public void setCur(String cur) {
        mCur = cur;
    }

    public String getPayLoad() {
        return mPayLoad;
    }

    public void setPayLoad(String payLoad) {
        mPayLoad = payLoad;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    @Override
    public String toString() {
        // The raw answer is left out; price 1.5, cur "USD" and no payload give
        // "MintBidResponse{price=1.5, cur=USD, payLoad=null}".
        return "MintBidResponse{price=" + mPrice + ", cur=" + mCur + ", payLoad=" + mPayLoad + "}";
    }
}
