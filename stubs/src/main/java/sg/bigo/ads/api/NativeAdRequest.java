/*
 * Stand-in for the Bigo Ads SDK's native ad request.
 */
package sg.bigo.ads.api;

public class NativeAdRequest extends AdRequest {

    private NativeAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
