/*
 * Stand-in for the Bigo Ads SDK's interstitial request.
 */
package sg.bigo.ads.api;

public class InterstitialAdRequest extends AdRequest {

    private InterstitialAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
