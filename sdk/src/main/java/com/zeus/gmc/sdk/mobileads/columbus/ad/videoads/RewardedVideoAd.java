package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * A rewarded video ad of a tag id. It is loaded and shown as an HTML interstitial of the
 * rewarded type (ColumbusHtmlInterstitialActivity); the video counts as watched, and the reward
 * as earned, once the ad has been on screen for its play time. Closed sooner, it earns nothing.
 */
public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    private final InterstitialAd mAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;

    private final Runnable mCompleted = new Runnable() {
        @Override
        public void run() {
            MLog.i(TAG, "video completed");
            if (mListener != null) {
                mListener.onRewardedVideoCompleted();
            }
        }
    };

    public RewardedVideoAd(Context context, String tagId) {
        mAd = new InterstitialAd(context, tagId, AdRequest.AD_TYPE_REWARDED);
        mAd.setAdEventListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(InterstitialAdError error) {
                if (mListener != null) {
                    mListener.onError(new NativeAdError(error));
                }
            }

            @Override
            public void onLoggingImpression() {
                mHandler.postDelayed(mCompleted, getPlayTimeMillis());
                if (mListener != null) {
                    mListener.onLoggingImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                mHandler.removeCallbacks(mCompleted);
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }
        });
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mAd.loadAd();
    }

    public boolean isAdLoaded() {
        return mAd.isAdLoaded();
    }

    public void show() {
        mAd.registerViewForInteraction();
    }

    public void destroy() {
        mHandler.removeCallbacks(mCompleted);
        mListener = null;
        mAd.destroy();
    }

    /**
     * The ad's play time (milliseconds, as the server sends it); 0 when it is not a number.
     */
    private long getPlayTimeMillis() {
        try {
            return Long.parseLong(mAd.getAdInfo().getPlayTime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
