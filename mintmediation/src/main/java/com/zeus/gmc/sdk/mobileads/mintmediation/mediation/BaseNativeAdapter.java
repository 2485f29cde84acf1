package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the native adapters. Each load makes one AdNetworkingNativeAd through createNativeAd;
 * the AdInfo the adapter reports carries it as its ad object, and the host hands that AdInfo back
 * to bind its view and to destroy the ad.
 */
public abstract class BaseNativeAdapter extends BaseAdsAdapter {

    /**
     * The instance key of the latest load.
     */
    protected String mInstancesKey;
    protected Boolean mMuted;

    public void setMuted(Context context, boolean muted) {
        mMuted = muted;
    }

    public void loadNativeAd(Activity activity, String instanceKey, Map<String, String> extras,
                             NativeAdOptions options, NativeAdCallback callback) {
        log("loadNativeAd " + instanceKey);
        String error = check(activity, instanceKey);
        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Native", mAdapterName, error));
            }
            return;
        }
        mInstancesKey = instanceKey;
        Map<String, String> params = extras == null ? new HashMap<String, String>() : extras;
        createNativeAd(activity, instanceKey, params, options, callback).internalLoad();
    }

    /**
     * Binds the host's view to the ad the AdInfo came with.
     */
    public void registerNativeAdView(AdInfo info, NativeAdView view) {
        if (info != null && info.getAdObject() instanceof AdNetworkingNativeAd) {
            ((AdNetworkingNativeAd) info.getAdObject()).registerNativeView(view);
        }
    }

    public void destroyNativeAd(AdInfo info) {
        if (info != null && info.getAdObject() instanceof AdNetworkingNativeAd) {
            ((AdNetworkingNativeAd) info.getAdObject()).destroy();
        }
    }

    protected abstract AdNetworkingNativeAd createNativeAd(Activity activity, String instanceKey, Map<String, String> extras,
                                                           NativeAdOptions options, NativeAdCallback callback);

    /**
     * One native ad of the network: loads itself, binds the host's view, releases what it holds.
     */
    protected abstract static class AdNetworkingNativeAd {
        protected Context context;
        protected final String adUnit;
        protected final Map<String, String> extras;
        protected final NativeAdOptions options;
        protected final NativeAdCallback callback;

        protected AdNetworkingNativeAd(Context context, String adUnit, Map<String, String> extras,
                                       NativeAdOptions options, NativeAdCallback callback) {
            this.context = context;
            this.adUnit = adUnit;
            this.extras = extras;
            this.options = options;
            this.callback = callback;
        }

        protected abstract void internalLoad();

        protected abstract void registerNativeView(NativeAdView view);

        protected abstract void destroy();
    }
}
