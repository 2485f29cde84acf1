/*
 * Stand-in for the Bigo Ads SDK's interstitial: show opens it in AdActivity, which reports opened
 * and impression, the user's tap and close. An expired ad is refused.
 */
package sg.bigo.ads.api;

public class InterstitialAd extends Ad<AdInteractionListener> {

    InterstitialAd(InterstitialAdRequest request) {
        super(request);
    }

    public void show() {
        showFullScreen(new Showing(text("Interstitial"), 0) {
            @Override
            public boolean onVideoComplete() {
                return false;
            }

            @Override
            public void onClose() {
                mShowListener.onAdClosed();
            }
        });
    }
}
