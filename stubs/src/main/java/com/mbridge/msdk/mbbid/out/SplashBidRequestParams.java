/*
 * Stand-in for the Mintegral (MBridge) SDK's splash bid request.
 */
package com.mbridge.msdk.mbbid.out;

public class SplashBidRequestParams extends CommonBidRequestParams {

    public SplashBidRequestParams(String placementId, String unitId) {
        super(placementId, unitId);
    }
}
