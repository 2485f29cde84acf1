package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;

import java.util.List;

public interface NativeAdCallback {

    void onNativeAdLoadSuccess(AdInfo info);

    /**
     * A batch load: one AdInfo per ad.
     */
    void onNativeAdsLoadSuccess(List<AdInfo> infos);

    void onNativeAdLoadFailed(AdapterError error);

    void onNativeAdShowSuccess();

    /**
     * Shown, with the revenue the network reported for this impression.
     */
    void onNativeAdShowSuccess(double revenue);

    void onNativeAdShowFailed(AdapterError error);

    void onNativeAdClick();
}
