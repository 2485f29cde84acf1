/*
 * Stand-in for the Mintegral (MBridge) SDK's banner view. A load answers on the main looper: the
 * view shows a banner made from the unit id and size (and bid token), or the load fails with
 * "no fill" for a blank unit id. The impression is logged once the loaded banner is on screen,
 * and a tap on it reaches the listener.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MBBannerView extends RelativeLayout {
    private final TextView mText;
    private MBridgeIds mIds = new MBridgeIds();
    private BannerSize mSize;
    private BannerAdListener mListener;
    private boolean mLoaded;
    private boolean mImpressionLogged;

    public MBBannerView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.BLACK);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoaded && mListener != null) {
                    mListener.onClick(mIds);
                }
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        mSize = size;
        mIds = new MBridgeIds(placementId, unitId);
    }

    /**
     * Seconds between refreshes; ignored: this stand-in keeps a banner until the next load.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        load(null);
    }

    public void loadFromBid(String bidToken) {
        load(bidToken);
    }

    public void release() {
        mListener = null;
        mLoaded = false;
        mText.setText(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    private void load(final String bidToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (!mIds.isFillable()) {
                    mListener.onLoadFailed(mIds, "no fill");
                    return;
                }
                setBackgroundColor(0xFFFFE082);
                mText.setText("Banner " + mSize.getWidth() + "x" + mSize.getHeight() + " of unit "
                        + mIds.getUnitId() + (bidToken == null ? "" : " (bid " + bidToken + ")"));
                mLoaded = true;
                mImpressionLogged = false;
                mListener.onLoadSuccessed(mIds);
                logImpression();
            }
        });
    }

    private void logImpression() {
        if (mLoaded && !mImpressionLogged && isAttachedToWindow() && mListener != null) {
            mImpressionLogged = true;
            mListener.onLogImpression(mIds);
        }
    }
}
