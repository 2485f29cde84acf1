// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdView, called members only.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.AdServing;
import com.google.android.gms.ads.internal.PaidEvents;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. loadAd answers on the main looper (see
 * AdServing) with an ad that fills the view at its AdSize; the ad's impression is counted when
 * the loaded view is on screen (attached to a window), and a tap on the ad is a click.
 */
public class AdView extends FrameLayout {
    private final PaidEvents mPaidEvents = new PaidEvents();
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mLoaded;
    private boolean mImpressed;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidEvents.setListener(listener);
    }

    public void loadAd(AdRequest request) {
        final String adUnitId = mAdUnitId;
        AdServing.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (!AdServing.hasFill(adUnitId)) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdServing.noFill(adUnitId));
                }
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("AdMob banner " + adUnitId);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setTextColor(Color.BLACK);
            AdSize size = mAdSize == null ? AdSize.BANNER : mAdSize;
            ad.setLayoutParams(new LayoutParams(size.getWidthInPixels(getContext()),
                    Math.round(size.getHeight() * getResources().getDisplayMetrics().density)));
            ad.setOnClickListener(v -> {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                    mAdListener.onAdOpened();
                }
            });
            addView(ad);
            mLoaded = true;
            mImpressed = false;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            countImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        if (!mLoaded || mImpressed || mDestroyed || !isAttachedToWindow()) {
            return;
        }
        mImpressed = true;
        mPaidEvents.impression(mAdUnitId);
        if (mAdListener != null) {
            mAdListener.onAdImpression();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mAdListener = null;
        removeAllViews();
    }
}
