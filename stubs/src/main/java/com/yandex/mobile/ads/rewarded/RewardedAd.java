package com.yandex.mobile.ads.rewarded;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Stand-in for the Yandex Mobile Ads SDK's rewarded ad. A load answers on the main looper: an ad
 * for a non-blank ad unit id, NO_FILL otherwise. show() plays the ad in a full-screen dialog for
 * PLAY_MILLIS, then grants the reward; its text (android.R.id.title) is the click target and its
 * button (android.R.id.closeButton) closes it, before the end without a reward. One load serves
 * one show.
 */
public class RewardedAd {
    public static final long PLAY_MILLIS = 5000;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private RewardedAdEventListener mListener;
    private boolean mLoaded;

    public RewardedAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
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

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final RewardedAdEventListener listener = mListener;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView ad = new TextView(mContext);
        ad.setId(android.R.id.title);
        ad.setText("Yandex rewarded " + mAdUnitId);
        ad.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onLeftApplication();
            }
        });
        Button close = new Button(mContext);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        final Runnable reward = () -> {
            if (listener != null) {
                listener.onRewarded(new Reward(1, "reward"));
            }
        };
        dialog.setOnDismissListener(d -> {
            mMainHandler.removeCallbacks(reward);
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShown();
            listener.onImpression(new ImpressionData(mAdUnitId));
        }
        mMainHandler.postDelayed(reward, PLAY_MILLIS);
    }
}
