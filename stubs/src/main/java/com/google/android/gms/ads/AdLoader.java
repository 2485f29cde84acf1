// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdLoader, called members only.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the Google Mobile Ads SDK's native AdLoader. loadAd answers on the main looper (see
 * AdServing): a NativeAd made from the ad unit id to the native-ad listener, or no fill to the
 * AdListener.
 */
public class AdLoader {
    private final Context mContext;
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdListener;
    private final NativeAdOptions mOptions;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mContext = builder.mContext;
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mOptions = builder.mOptions;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        AdServing.post(() -> {
            if (!AdServing.hasFill(mAdUnitId)) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdServing.noFill(mAdUnitId));
                }
            } else if (mNativeAdListener != null) {
                mNativeAdListener.onNativeAdLoaded(new NativeAd(mContext, mAdUnitId, mAdListener));
            }
        });
    }

    @Override
    public String toString() {
        return "AdLoader{adUnitId=" + mAdUnitId + ", options=" + mOptions + "}";
    }

    public static class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdListener;
        private NativeAdOptions mOptions;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            mOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
