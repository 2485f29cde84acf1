/*
 * Stand-in for the Mintegral (MBridge) SDK's banner bid request: a unit and the banner's size.
 */
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams extends CommonBidRequestParams {
    private final int mWidth;
    private final int mHeight;

    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        super(placementId, unitId);
        mWidth = width;
        mHeight = height;
    }

    /**
     * A banner is bid by its area: a 320x50 banner at a quarter of a full-screen unit.
     */
    @Override
    double priceFactor() {
        return mWidth * mHeight / 64000.0;
    }
}
