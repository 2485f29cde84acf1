/*
 * Stand-in for the Bigo Ads SDK's interstitial loader.
 */
package sg.bigo.ads.api;

import android.content.Context;

public class InterstitialAdLoader extends AdLoader<InterstitialAd, InterstitialAdRequest> {

    private InterstitialAdLoader(Builder builder) {
        super(builder.mListener);
    }

    /**
     * Built locally from the request, unlike the Bigo SDK's server fetch.
     */
    @Override
    InterstitialAd create(InterstitialAdRequest request, Context context) {
        return new InterstitialAd(request);
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> mListener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            mListener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(this);
        }
    }
}
