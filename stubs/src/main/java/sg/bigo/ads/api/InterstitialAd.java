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
        final AdInteractionListener listener = mListener;
        showFullScreen(new AdActivity.Session() {
            @Override
            public String text() {
                return InterstitialAd.this.text("Interstitial");
            }

            @Override
            public long videoMillis() {
                return 0;
            }

            @Override
            public void onShow() {
                listener.onAdOpened();
                listener.onAdImpression();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public boolean onVideoComplete() {
                return false;
            }

            @Override
            public void onClose() {
                listener.onAdClosed();
            }
        });
    }
}
