/*
 * Stand-in for the Mintegral (MBridge) SDK's bid listener.
 */
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}
