/*
 * Stand-in for the Bigo Ads SDK's rewarded video request.
 */
package sg.bigo.ads.api;

public class RewardVideoAdRequest extends AdRequest {

    private RewardVideoAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(this);
        }
    }
}
