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
        showFullScreen(new Showing(text("Rewarded video"), VIDEO_MILLIS) {
            @Override
            public boolean onVideoComplete() {
                mShowListener.onAdRewarded();
                return false;
            }

            @Override
            public void onClose() {
                mShowListener.onAdClosed();
            }
        });
    }
}
