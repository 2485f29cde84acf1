/*
 * Stand-in for the Mintegral (MBridge) SDK's ad ids, which every ad event carries.
 */
package com.mbridge.msdk.out;

public class MBridgeIds {
    private String mPlacementId;
    private String mUnitId;

    public MBridgeIds() {
    }

    public MBridgeIds(String placementId, String unitId) {
        mPlacementId = placementId;
        mUnitId = unitId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    /**
     * The SDK fills no unit id that is empty or blank.
     */
    public boolean isFillable() {
        return mUnitId != null && !mUnitId.trim().isEmpty();
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId=" + mPlacementId + ", unitId=" + mUnitId + "}";
    }
}
