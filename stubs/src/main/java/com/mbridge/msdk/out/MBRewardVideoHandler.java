/*
 * Stand-in for the Mintegral (MBridge) SDK's rewarded video handler. A load answers on the main
 * looper: a video ad made from the unit id (and bid token), or "no fill" for a blank unit id. Show
 * plays it in MBAdActivity; a user who watches to the end (VIDEO_MILLIS) earns the reward, which
 * the close event carries.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.activity.MBAdActivity;

public class MBRewardVideoHandler {
    static final long VIDEO_MILLIS = 15000;

    private final Context mContext;
    private final MBridgeIds mIds;
    private RewardVideoListener mListener;
    private String mAdText;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        mContext = context;
        mIds = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        load(null);
    }

    public boolean isReady() {
        return mAdText != null;
    }

    public void show(String rewardId) {
        final RewardVideoListener listener = mListener;
        final String text = mAdText;
        mAdText = null;
        if (listener == null) {
            return;
        }
        if (text == null) {
            listener.onShowFail(mIds, "no ad loaded");
            return;
        }
        MBAdActivity.start(mContext, new MBAdActivity.Session() {
            private boolean mComplete;

            @Override
            public String text() {
                return text;
            }

            @Override
            public long videoMillis() {
                return VIDEO_MILLIS;
            }

            @Override
            public void onShow() {
                listener.onAdShow(mIds);
            }

            @Override
            public void onClick() {
                listener.onVideoAdClicked(mIds);
            }

            @Override
            public boolean onVideoComplete() {
                mComplete = true;
                listener.onVideoComplete(mIds);
                listener.onEndcardShow(mIds);
                return false;
            }

            @Override
            public void onClose() {
                listener.onAdClose(mIds, new RewardInfo(mComplete));
            }
        });
    }

    void load(final String bidToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (!mIds.isFillable()) {
                    mListener.onVideoLoadFail(mIds, "no fill");
                    return;
                }
                mAdText = "Rewarded video of unit " + mIds.getUnitId()
                        + (bidToken == null ? "" : " (bid " + bidToken + ")");
                mListener.onLoadSuccess(mIds);
                mListener.onVideoLoadSuccess(mIds);
            }
        });
    }
}
