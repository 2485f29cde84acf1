/*
 * Stand-in for what the Bigo Ads SDK's loaded ads share: the bid (a price computed from the bid
 * payload), expiry EXPIRE_MILLIS after the load, the interaction listener, destroy.
 */
package sg.bigo.ads.api;

import android.os.SystemClock;
import android.text.TextUtils;

abstract class Ad<L extends AdInteractionListener> {
    static final long EXPIRE_MILLIS = 60 * 60 * 1000L;

    final AdRequest mRequest;
    private final AdBid mBid;
    private final long mLoadedAt = SystemClock.elapsedRealtime();
    L mListener;

    Ad(AdRequest request) {
        mRequest = request;
        mBid = TextUtils.isEmpty(request.mBid) ? null
                : new AdBid(0.5 + Math.abs(request.mBid.hashCode() % 1000) / 100.0);
    }

    public void setAdInteractionListener(L listener) {
        mListener = listener;
    }

    public AdBid getBid() {
        return mBid;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - mLoadedAt >= EXPIRE_MILLIS;
    }

    public void destroy() {
        mListener = null;
    }

    /**
     * What the ad shows: its kind and slot, and the bid it won.
     */
    String text(String kind) {
        return kind + " of slot " + mRequest.mSlotId + (mBid == null ? "" : " (bid " + mRequest.mBid + ")");
    }

    /**
     * Starts a full-screen show; an expired ad is refused through onAdError.
     */
    void showFullScreen(AdActivity.Session session) {
        if (mListener == null) {
            return;
        }
        if (isExpired()) {
            mListener.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, "ad expired"));
            return;
        }
        AdActivity.start(session);
    }

    /**
     * A full-screen showing of this ad with the given text: reports opened and impression, and the
     * user's tap, to the listener set when the show began.
     */
    abstract class Showing implements AdActivity.Session {
        final L mShowListener = mListener;
        private final String mText;
        private final long mVideoMillis;

        Showing(String text, long videoMillis) {
            mText = text;
            mVideoMillis = videoMillis;
        }

        @Override
        public String text() {
            return mText;
        }

        @Override
        public long videoMillis() {
            return mVideoMillis;
        }

        @Override
        public void onShow() {
            mShowListener.onAdOpened();
            mShowListener.onAdImpression();
        }

        @Override
        public void onClick() {
            mShowListener.onAdClicked();
        }
    }
}
