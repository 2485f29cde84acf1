/*
 * Stand-in for the Mintegral (MBridge) SDK's splash handler. A preload answers on the main looper:
 * a splash made from the unit id (and bid token), or "no fill" for a blank unit id. Show puts it
 * in the host's container with a Skip button and counts down COUNTDOWN_MILLIS, a tick a second;
 * it is dismissed when the user skips (type 1) or the time is up (type 2).
 */
package com.mbridge.msdk.out;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBSplashHandler {
    static final long COUNTDOWN_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;
    static final int DISMISS_SKIPPED = 1;
    static final int DISMISS_TIME_UP = 2;
    private static final int REQUEST_PLAIN = 1;
    private static final int REQUEST_TOKEN = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds mIds;
    private MBSplashLoadListener mLoadListener;
    private MBSplashShowListener mShowListener;
    private boolean mLoaded;
    private String mToken;
    private View mSplashView;
    private long mLeftMillis;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftMillis -= TICK_MILLIS;
            if (mLeftMillis <= 0) {
                dismiss(DISMISS_TIME_UP);
                return;
            }
            tick();
        }
    };

    public MBSplashHandler(String placementId, String unitId) {
        mIds = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        mLoadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        mShowListener = listener;
    }

    public void preLoad() {
        load(null, REQUEST_PLAIN);
    }

    public void preLoadByToken(String token) {
        load(token, REQUEST_TOKEN);
    }

    public boolean isReady() {
        return mLoaded && mToken == null;
    }

    public boolean isReady(String token) {
        return mLoaded && token != null && token.equals(mToken);
    }

    public void show(ViewGroup container) {
        show(container, null);
    }

    public void show(ViewGroup container, String token) {
        if (mShowListener == null) {
            return;
        }
        if (!mLoaded || !TextUtils.equals(token, mToken)) {
            mShowListener.onShowFailed(mIds, "splash not ready");
            return;
        }
        mLoaded = false;
        // A plain text view and Skip button stand in for the splash creative that the real SDK
        // downloads and renders.
        FrameLayout view = new FrameLayout(container.getContext());
        view.setBackgroundColor(Color.WHITE);
        TextView ad = new TextView(container.getContext());
        ad.setText("Splash of unit " + mIds.getUnitId() + (token == null ? "" : " (bid " + token + ")"));
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setTag("ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowListener != null) {
                    mShowListener.onAdClicked(mIds);
                }
            }
        });
        Button skip = new Button(container.getContext());
        skip.setText("Skip");
        skip.setTag("skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(DISMISS_SKIPPED);
            }
        });
        view.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSplashView = view;
        mShowListener.onShowSuccessed(mIds);
        mLeftMillis = COUNTDOWN_MILLIS;
        tick();
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        removeSplashView();
        mLoadListener = null;
        mShowListener = null;
    }

    private void load(final String token, final int reqType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadListener == null) {
                    return;
                }
                if (!mIds.isFillable()) {
                    mLoadListener.onLoadFailed(mIds, "no fill", reqType);
                    return;
                }
                // The splash is marked ready at once, with no network request, whereas the real
                // SDK fetches the splash from its ad server before reporting a successful load.
                mToken = token;
                mLoaded = true;
                mLoadListener.onLoadSuccessed(mIds, reqType);
            }
        });
    }

    private void tick() {
        if (mShowListener != null) {
            mShowListener.onAdTick(mIds, mLeftMillis);
        }
        mHandler.postDelayed(mTick, TICK_MILLIS);
    }

    private void dismiss(int type) {
        mHandler.removeCallbacks(mTick);
        removeSplashView();
        if (mShowListener != null) {
            mShowListener.onDismiss(mIds, type);
        }
    }

    private void removeSplashView() {
        if (mSplashView != null && mSplashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        mSplashView = null;
    }
}
