/*
 * Stand-in for the Bigo Ads SDK's splash loader.
 */
package sg.bigo.ads.api;

import android.content.Context;

public class SplashAdLoader extends AdLoader<SplashAd, SplashAdRequest> {

    private SplashAdLoader(Builder builder) {
        super(builder.mListener);
    }

    /**
     * Built locally from the request, unlike the Bigo SDK's server fetch.
     */
    @Override
    SplashAd create(SplashAdRequest request, Context context) {
        return new SplashAd(request);
    }

    public static class Builder {
        private AdLoadListener<SplashAd> mListener;

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            mListener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return new SplashAdLoader(this);
        }
    }
}
