// Stand-in for the InMobi SDK (stubs/, see README): its InMobiBanner, called members only.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

/**
 * Stand-in for the InMobi SDK's banner view. load, and preload then load, answer as AdServing
 * says, with an ad of the banner size (dp); its impression is counted when the loaded view is on
 * screen (attached to a window), and a tap on the ad is a click. It does not refresh itself.
 */
public class InMobiBanner extends RelativeLayout {
    private final long mPlacementId;
    private BannerAdEventListener mListener;
    private int mWidthDp = 320;
    private int mHeightDp = 50;
    private boolean mAutoRefresh = true;
    private AnimationType mAnimationType;
    private AdMetaInfo mFetched;
    private boolean mLoaded;
    private boolean mImpressed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        mPlacementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        mAutoRefresh = enabled;
    }

    /**
     * The chosen animation is kept only for toString, and so is the auto-refresh flag above. The
     * SDK uses the animation for the transition when a banner refreshes, but this stub never
     * refreshes and draws no transition.
     */
    public void setAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
    }

    public void load() {
        AdServing.post(() -> {
            if (mListener == null) {
                return;
            }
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
                    if (mListener == null) {
                        return;
                    }
                    if (AdServing.hasFill(mPlacementId)) {
                        mFetched = AdServing.metaInfo(mPlacementId);
                        mListener.onAdFetchSuccessful(InMobiBanner.this, mFetched);
                    } else {
                        mListener.onAdFetchFailed(InMobiBanner.this, AdServing.noFill(mPlacementId));
                    }
                });
            }

            @Override
            public void load() {
                AdServing.post(() -> {
                    if (mListener == null) {
                        return;
                    }
                    if (mFetched != null) {
                        loaded(mFetched);
                        mFetched = null;
                    } else {
                        mListener.onAdLoadFailed(InMobiBanner.this, AdServing.noFill(mPlacementId));
                    }
                });
            }
        };
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void loaded(AdMetaInfo info) {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("InMobi banner " + info.getCreativeID());
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setTextColor(Color.BLACK);
        ad.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(this, new HashMap<>());
            }
        });
        addView(ad, new LayoutParams(dp(mWidthDp), dp(mHeightDp)));
        mLoaded = true;
        mImpressed = false;
        mListener.onAdLoadSucceeded(this, info);
        countImpression();
    }

    private void countImpression() {
        if (mLoaded && !mImpressed && mListener != null && isAttachedToWindow()) {
            mImpressed = true;
            mListener.onAdImpression(this);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public String toString() {
        return "InMobiBanner{placement=" + mPlacementId + ", size=" + mWidthDp + "x" + mHeightDp
                + ", autoRefresh=" + mAutoRefresh + ", animation=" + mAnimationType + "}";
    }

    public enum AnimationType {
        ANIMATION_OFF
    }
}
