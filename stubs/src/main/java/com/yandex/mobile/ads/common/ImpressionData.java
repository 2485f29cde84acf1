// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its ImpressionData, called members only.
package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's impression data, passed with each impression.
 */
public class ImpressionData {
    private final String mAdUnitId;

    public ImpressionData(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "ImpressionData{adUnitId=" + mAdUnitId + "}";
    }
}
