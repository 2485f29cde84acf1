/*
 * Receives the outcome of a network's executeBid: a response on success, a message on failure.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.bid;

public interface BidCallback {

    void bidSuccess(MintBidResponse response);

    void bidFailed(String error);
}
