package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
     * onClosed runs when the user closes the ad, before the dismissal is reported.
     */
    protected void showAd(Activity activity, final Runnable onClosed) {
        if (activity == null || mShown) {
            if (mCallback != null) {
                mCallback.onAdFailedToShowFullScreenContent(activity == null
                        ? new AdError(3, "The ad can not be shown when app is not in foreground.")
                        : new AdError(1, "The ad has already been shown."));
            }
            return;
        }
        mShown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView ad = new TextView(activity);
        ad.setId(android.R.id.title);
        ad.setText("AdMob " + mFormat + " " + mAdUnitId);
        ad.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onAdClicked();
            }
        });
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (onClosed != null) {
                onClosed.run();
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        mPaidEvents.impression(mAdUnitId);
        if (mCallback != null) {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
        }
    }
}
