/*
 * Stand-in for the Mintegral (MBridge) SDK's native handler that loads the ad a bid won (by its
 * bid token); it behaves as MBNativeHandler.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final MBNativeHandler mHandler;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        mHandler = new MBNativeHandler(properties, context);
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        return MBNativeHandler.getNativeProperties(placementId, unitId);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mHandler.setAdListener(listener);
    }

    public void bidLoad(String bidToken) {
        mHandler.load(bidToken);
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        mHandler.registerView(view, views, campaign);
    }

    public void bidRelease() {
        mHandler.release();
    }
}
