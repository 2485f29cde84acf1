/*
 * Stand-in for the Bigo Ads SDK's rewarded video loader.
 */
package sg.bigo.ads.api;

import android.content.Context;

public class RewardVideoAdLoader extends AdLoader<RewardVideoAd, RewardVideoAdRequest> {

    private RewardVideoAdLoader(Builder builder) {
        super(builder.mListener);
    }

    /**
     * Built locally from the request, unlike the Bigo SDK's server fetch.
     */
    @Override
    RewardVideoAd create(RewardVideoAdRequest request, Context context) {
        return new RewardVideoAd(request);
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> mListener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            mListener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(this);
        }
    }
}
