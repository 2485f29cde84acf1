// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdRequestConfiguration, called members only.
package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native request: the ad unit id.
 */
public class NativeAdRequestConfiguration {
    private final String mAdUnitId;

    private NativeAdRequestConfiguration(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    String getAdUnitId() {
        return mAdUnitId;
    }

    public static class Builder {
        private final String mAdUnitId;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(mAdUnitId);
        }
    }
}
