package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

/**
 * An ad response whose ads are native ads.
 */
public class NativeAdResponse extends AdResponseEntityBase<NativeAdInfo> {

    private static final String TAG = "NativeAdResponse";

    @Override
    protected String getTag() {
        return TAG;
    }
}
