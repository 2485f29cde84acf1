/*
 * Stand-in for the Bigo Ads SDK's banner request: the sizes the host takes (the first is served).
 */
package sg.bigo.ads.api;

public class BannerAdRequest extends AdRequest {
    final AdSize mSize;

    private BannerAdRequest(Builder builder) {
        super(builder);
        mSize = builder.mSizes == null || builder.mSizes.length == 0 ? AdSize.BANNER : builder.mSizes[0];
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        private AdSize[] mSizes;

        public Builder withAdSizes(AdSize... sizes) {
            mSizes = sizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
