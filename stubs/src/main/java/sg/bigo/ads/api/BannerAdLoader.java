/*
 * Stand-in for the Bigo Ads SDK's banner loader.
 */
package sg.bigo.ads.api;

import android.content.Context;

public class BannerAdLoader extends AdLoader<BannerAd, BannerAdRequest> {

    private BannerAdLoader(Builder builder) {
        super(builder.mListener);
    }

    /**
     * Built locally from the request, unlike the Bigo SDK's server fetch.
     */
    @Override
    BannerAd create(BannerAdRequest request, Context context) {
        return new BannerAd(request, context);
    }

    public static class Builder {
        private AdLoadListener<BannerAd> mListener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            mListener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(this);
        }
    }
}
