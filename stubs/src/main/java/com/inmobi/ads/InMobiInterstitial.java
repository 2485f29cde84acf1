// Stand-in for the InMobi SDK (stubs/, see README): its InMobiInterstitial, called members only.
package com.inmobi.ads;

import android.content.Context;

import com.adstub.support.AdDialog;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

/**
 * Stand-in for the InMobi SDK's full-screen ad (interstitial and rewarded placements). load, and
 * preload then load, answer as AdServing says. show puts the ad in a full-screen dialog: its text
 * (android.R.id.title) is the click target and its button (android.R.id.closeButton) closes it.
 * The stand-in can't tell rewarded placements from others, so closing any of its ads unlocks the
 * rewards. One load serves one show.
 */
public class InMobiInterstitial {
    private final Context mContext;
    private final long mPlacementId;
    private final InterstitialAdEventListener mListener;
    private AdMetaInfo mFetched;
    private AdMetaInfo mLoaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        AdServing.post(() -> {
            if (AdServing.hasFill(mPlacementId)) {
                loaded(AdServing.metaInfo(mPlacementId));
            } else {
                mListener.onAdLoadFailed(this, AdServing.noFill(mPlacementId));
            }
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                AdServing.post(() -> {
                    if (AdServing.hasFill(mPlacementId)) {
                        mFetched = AdServing.metaInfo(mPlacementId);
                        mListener.onAdFetchSuccessful(InMobiInterstitial.this, mFetched);
                    } else {
                        mListener.onAdFetchFailed(InMobiInterstitial.this, AdServing.noFill(mPlacementId));
                    }
                });
            }

            @Override
            public void load() {
                AdServing.post(() -> {
                    if (mFetched != null) {
                        loaded(mFetched);
                        mFetched = null;
                    } else {
                        mListener.onAdLoadFailed(InMobiInterstitial.this, AdServing.noFill(mPlacementId));
                    }
                });
            }
        };
    }

    public boolean isReady() {
        return mLoaded != null;
    }

    public void show() {
        final AdMetaInfo info = mLoaded;
        if (info == null) {
            mListener.onAdDisplayFailed(this);
            return;
        }
        mLoaded = null;
        AdDialog.show(mContext, "InMobi ad " + info.getCreativeID(),
                v -> mListener.onAdClicked(this, new HashMap<>()), () -> {
                    mListener.onRewardsUnlocked(this, new HashMap<>());
                    mListener.onAdDismissed(this);
                });
        mListener.onAdDisplayed(this, info);
    }

    private void loaded(AdMetaInfo info) {
        mLoaded = info;
        mListener.onAdLoadSucceeded(this, info);
    }
}
