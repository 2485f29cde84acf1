/*
 * Stand-in for the Bigo Ads SDK's native ad loader.
 */
package sg.bigo.ads.api;

import android.content.Context;

public class NativeAdLoader extends AdLoader<NativeAd, NativeAdRequest> {

    private NativeAdLoader(Builder builder) {
        super(builder.mListener);
    }

    /**
     * Built locally from the request, unlike the Bigo SDK's server fetch.
     */
    @Override
    NativeAd create(NativeAdRequest request, Context context) {
        return new NativeAd(request);
    }

    public static class Builder {
        private AdLoadListener<NativeAd> mListener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            mListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
