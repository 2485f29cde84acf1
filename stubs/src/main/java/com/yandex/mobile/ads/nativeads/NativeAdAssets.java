// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdAssets, called members only.
package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native ad texts, made from the ad unit id.
 */
public class NativeAdAssets {
    private final String mAdUnitId;

    NativeAdAssets(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getTitle() {
        return "Yandex ad " + mAdUnitId;
    }

    public String getBody() {
        return "Native ad served for ad unit " + mAdUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getDomain() {
        return mAdUnitId.toLowerCase() + ".example";
    }

    public String getSponsored() {
        return "Sponsored by " + mAdUnitId;
    }

    public String getWarning() {
        return "Stand-in ad";
    }

    public String getPrice() {
        return (Math.abs(mAdUnitId.hashCode()) % 100) + " RUB";
    }

    @Override
    public int hashCode() {
        return mAdUnitId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NativeAdAssets && ((NativeAdAssets) o).mAdUnitId.equals(mAdUnitId);
    }
}
