/*
 * Stand-in for the Mintegral (MBridge) SDK's bid request: the placement and unit to bid for.
 */
package com.mbridge.msdk.mbbid.out;

public class CommonBidRequestParams {
    final String mPlacementId;
    final String mUnitId;

    public CommonBidRequestParams(String placementId, String unitId) {
        mPlacementId = placementId;
        mUnitId = unitId;
    }

    /**
     * The request's share of the price: 1 for a plain unit.
     */
    double priceFactor() {
        return 1;
    }
}
