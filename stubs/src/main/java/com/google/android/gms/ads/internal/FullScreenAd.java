// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its FullScreenAd, called members only.
package com.google.android.gms.ads.internal;

import android.app.Activity;

import com.adstub.support.AdDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Part of the stand-in for the Google Mobile Ads SDK: what its full-screen formats share. show
 * puts the ad in a full-screen dialog: its text (android.R.id.title) is the click target and its
 * button (android.R.id.closeButton) closes it. One load serves one show.
 */
public abstract class FullScreenAd {
    private final String mAdUnitId;
    private final String mFormat;
    private final PaidEvents mPaidEvents = new PaidEvents();
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    protected FullScreenAd(String format, String adUnitId) {
        mFormat = format;
        mAdUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidEvents.setListener(listener);
    }

    /**
     * onClosed runs when the user closes the ad, before the dismissal is reported. A null or
     * finishing activity, or a second show, fails the show.
     */
    protected void showAd(Activity activity, final Runnable onClosed) {
        if (activity == null || activity.isFinishing() || mShown) {
            if (mCallback != null) {
                mCallback.onAdFailedToShowFullScreenContent(activity == null || activity.isFinishing()
                        ? new AdError(3, "The ad can not be shown when app is not in foreground.")
                        : new AdError(1, "The ad has already been shown."));
            }
            return;
        }
        mShown = true;
        AdDialog.show(activity, "AdMob " + mFormat + " " + mAdUnitId, v -> {
            if (mCallback != null) {
                mCallback.onAdClicked();
            }
        }, () -> {
            if (onClosed != null) {
                onClosed.run();
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
        mPaidEvents.impression(mAdUnitId);
        if (mCallback != null) {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
        }
    }
}
