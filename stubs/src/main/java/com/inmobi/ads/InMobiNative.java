// Stand-in for the InMobi SDK (stubs/, see README): its InMobiNative, called members only.
package com.inmobi.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

/**
 * Stand-in for the InMobi SDK's native ad. load answers as AdServing says; the ad's texts name
 * its placement, and its creative is a 5-second video. The primary view shows it: once on screen
 * (attached to a window) the impression is counted and the video plays to its end.
 * reportAdClickAndOpenLandingPage reports the click and opens the landing page.
 */
public class InMobiNative {
    private static final long VIDEO_MILLIS = 5_000;

    private final Context mContext;
    private final long mPlacementId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mVideoEnd = this::videoCompleted;
    private NativeAdEventListener mListener;
    private VideoEventListener mVideoListener;
    private AdMetaInfo mInfo;
    private View mPrimaryView;
    private boolean mImpressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        AdServing.post(() -> {
            if (mListener == null) {
                return;
            }
            if (AdServing.hasFill(mPlacementId)) {
                mInfo = AdServing.metaInfo(mPlacementId);
                mListener.onAdLoadSucceeded(this, mInfo);
            } else {
                mListener.onAdLoadFailed(this, AdServing.noFill(mPlacementId));
            }
        });
    }

    public String getAdTitle() {
        return "InMobi ad " + mPlacementId;
    }

    public String getAdDescription() {
        return "Description of the ad for placement " + mPlacementId;
    }

    public String getAdCtaText() {
        return "Install";
    }

    /**
     * 3 to 5 stars, from the placement id.
     */
    public float getAdRating() {
        return 3 + (mPlacementId % 5) / 2f;
    }

    public Boolean isVideo() {
        return Boolean.TRUE;
    }

    public String getAdIconUrl() {
        return "https://inmobi.invalid/icon/" + mPlacementId + ".png";
    }

    public void setVideoEventListener(VideoEventListener listener) {
        mVideoListener = listener;
    }

    /**
     * The ad's video view, 16:9 at the given width (px); null before a load.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (mInfo == null) {
            return null;
        }
        if (mPrimaryView == null) {
            TextView video = new TextView(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    onScreen();
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    mHandler.removeCallbacks(mVideoEnd);
                }
            };
            video.setText("InMobi video " + mInfo.getCreativeID());
            video.setGravity(Gravity.CENTER);
            video.setBackgroundColor(Color.DKGRAY);
            video.setTextColor(Color.WHITE);
            mPrimaryView = video;
        }
        int w = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = width > 0 ? width * 9 / 16 : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPrimaryView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return mPrimaryView;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (mListener == null || mInfo == null) {
            return;
        }
        mListener.onAdClicked(this);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://inmobi.invalid/landing/" + mPlacementId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser: the click is still reported
        }
    }

    public void destroy() {
        mHandler.removeCallbacks(mVideoEnd);
        mListener = null;
        mVideoListener = null;
        mPrimaryView = null;
    }

    private void onScreen() {
        if (mListener == null) {
            return;
        }
        if (!mImpressed) {
            mImpressed = true;
            mListener.onAdImpression(this);
        }
        mHandler.removeCallbacks(mVideoEnd);
        mHandler.postDelayed(mVideoEnd, VIDEO_MILLIS);
    }

    private void videoCompleted() {
        if (mVideoListener != null) {
            mVideoListener.onVideoCompleted(this);
        }
    }
}
