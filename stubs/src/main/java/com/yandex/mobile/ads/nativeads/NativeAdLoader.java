// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its NativeAdLoader, called members only.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Stand-in for the Yandex Mobile Ads SDK's native loader. A load answers on the main looper: an
 * ad whose assets are made from the ad unit id when it is not blank, NO_FILL otherwise.
 */
public class NativeAdLoader {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NativeAdLoadListener mListener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        final String adUnitId = configuration.getAdUnitId();
        mMainHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                mListener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad for ad unit '" + adUnitId + "'"));
            } else {
                mListener.onAdLoaded(new NativeAd(adUnitId));
            }
        });
    }
}
