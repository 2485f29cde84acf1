// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its FullScreenAd, called members only.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adstub.support.AdDialog;

/**
 * Part of the stand-in for the Yandex Mobile Ads SDK: what its interstitial and rewarded ad share.
 * A load answers on the main looper: an ad for a non-blank ad unit id, NO_FILL otherwise. showAd
 * puts the ad in a full-screen dialog: its text (android.R.id.title) is the click target and its
 * button (android.R.id.closeButton) closes it. One load serves one show.
 */
public abstract class FullScreenAd {
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mFormat;
    private String mAdUnitId;
    private FullScreenAdEventListener mListener;
    private boolean mLoaded;

    protected FullScreenAd(Context context, String format) {
        mContext = context;
        mFormat = format;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    protected void setListener(FullScreenAdEventListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        final String adUnitId = mAdUnitId;
        mMainHandler.post(() -> {
            mLoaded = adUnitId != null && !adUnitId.trim().isEmpty();
            if (mListener == null) {
                return;
            }
            if (mLoaded) {
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad for ad unit '" + adUnitId + "'"));
            }
        });
    }

    /**
     * onClosed runs when the dialog closes, before the dismissal is reported. Returns false, and
     * shows nothing, when no ad is loaded.
     */
    protected boolean showAd(final Runnable onClosed) {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        final FullScreenAdEventListener listener = mListener;
        AdDialog.show(mContext, "Yandex " + mFormat + " " + mAdUnitId, v -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onLeftApplication();
            }
        }, () -> {
            if (onClosed != null) {
                onClosed.run();
            }
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        if (listener != null) {
            listener.onAdShown();
            listener.onImpression(new ImpressionData(mAdUnitId));
        }
        return true;
    }
}
