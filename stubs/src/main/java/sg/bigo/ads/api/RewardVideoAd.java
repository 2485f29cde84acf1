/*
 * Stand-in for the Bigo Ads SDK's rewarded video: show plays it in AdActivity; a user who watches
 * to the end (VIDEO_MILLIS) is rewarded, then closes it. An expired ad is refused.
 */
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad<RewardAdInteractionListener> {
    static final long VIDEO_MILLIS = 15000;

    RewardVideoAd(RewardVideoAdRequest request) {
        super(request);
    }

    public void show() {
        final RewardAdInteractionListener listener = mListener;
        showFullScreen(new AdActivity.Session() {
            @Override
            public String text() {
                return RewardVideoAd.this.text("Rewarded video");
            }

            @Override
            public long videoMillis() {
                return VIDEO_MILLIS;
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
                listener.onAdRewarded();
                return false;
            }

            @Override
            public void onClose() {
                listener.onAdClosed();
            }
        });
    }
}
