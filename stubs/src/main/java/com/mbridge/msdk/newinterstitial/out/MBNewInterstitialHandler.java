/*
 * Stand-in for the Mintegral (MBridge) SDK's interstitial handler. A load answers on the main
 * looper: an ad made from the unit id (and bid token), or "no fill" for a blank unit id. Show
 * opens it in MBAdActivity, which reports shown, the user's tap and close.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.activity.MBAdActivity;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final Context mContext;
    private final MBridgeIds mIds;
    private NewInterstitialListener mListener;
    private String mAdText;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        mContext = context;
        mIds = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        load(null);
    }

    public boolean isReady() {
        return mAdText != null;
    }

    public void show() {
        final NewInterstitialListener listener = mListener;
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
            @Override
            public String text() {
                return text;
            }

            @Override
            public long videoMillis() {
                return 0;
            }

            @Override
            public void onShow() {
                listener.onAdShow(mIds);
            }

            @Override
            public void onClick() {
                listener.onAdClicked(mIds);
            }

            @Override
            public boolean onVideoComplete() {
                return false;
            }

            @Override
            public void onClose() {
                listener.onAdClose(mIds, new RewardInfo(false));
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
                    mListener.onResourceLoadFail(mIds, "no fill");
                    return;
                }
                // The ad is built locally from the unit id and bid token with no network request,
                // whereas the real SDK fetches the campaign and its resources from its ad server
                // before reporting success.
                mAdText = "Interstitial of unit " + mIds.getUnitId()
                        + (bidToken == null ? "" : " (bid " + bidToken + ")");
                mListener.onLoadCampaignSuccess(mIds);
                mListener.onResourceLoadSuccess(mIds);
            }
        });
    }
}
