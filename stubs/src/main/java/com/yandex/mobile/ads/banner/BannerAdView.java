// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its BannerAdView, called members only.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Stand-in for the Yandex Mobile Ads SDK's banner view. A load answers on the main looper: a
 * banner naming its ad unit and size for a non-blank ad unit id, NO_FILL otherwise. The
 * impression is reported once the loaded banner is on screen (attached to a window); a tap on
 * the view is a click.
 */
public class BannerAdView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdSize mAdSize = AdSize.BANNER_320x50;
    private BannerAdEventListener mListener;
    private boolean mLoaded;
    private boolean mImpressed;

    public BannerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded && mListener != null) {
                mListener.onAdClicked();
                mListener.onLeftApplication();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        final String adUnitId = mAdUnitId;
        mMainHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                mListener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad for ad unit '" + adUnitId + "'"));
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Yandex banner " + adUnitId + " " + mAdSize);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            text.setTextColor(Color.BLACK);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mLoaded = true;
            mImpressed = false;
            mListener.onAdLoaded();
            reportImpression();
        });
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (mLoaded && !mImpressed && isAttachedToWindow() && mListener != null) {
            mImpressed = true;
            mListener.onImpression(new ImpressionData(mAdUnitId));
        }
    }
}
