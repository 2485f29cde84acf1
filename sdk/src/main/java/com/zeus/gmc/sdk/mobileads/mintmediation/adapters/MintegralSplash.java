/*
 * Adapts a Mintegral splash handler to the mediation layer's splash event base class. loadAd
 * validates the activity and parameters, then loadAfterInit releases any previous handler and
 * builds a new one from the placement and unit ids split out of the instance key. It registers
 * this object for load and show callbacks and preloads either plainly or by payload token. The
 * stored payload then decides which ready and show variants are used. Each SDK callback that
 * forwards an event first checks isDestroyed, so nothing reaches the base class once destroy has
 * run.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseSplashEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

public class MintegralSplash extends BaseSplashEvent implements MBSplashLoadListener, MBSplashShowListener {
    private final String TAG = "MintegralSplash";
    private MBSplashHandler mSplashHandler;
    private String mPayload;

    @Override
    public boolean isReady() {
        // No handler exists before the first load or after destroy, so the ad reports not ready.
        if (mSplashHandler == null) {
            return false;
        }
        // An empty or null payload means the ad was preloaded without a token, so readiness is
        // checked the same way it was loaded.
        if (TextUtils.isEmpty(mPayload)) {
            return mSplashHandler.isReady();
        } else {
            return mSplashHandler.isReady(mPayload);
        }
    }

    @Override
    public int getMediation() {
        return 14;
    }

    @Override
    public void destroy(Activity activity) {
        // Set before the handler is released, so queued show runnables and late SDK callbacks
        // return early instead of touching a released or null handler.
        isDestroyed = true;
        if (mSplashHandler != null) {
            mSplashHandler.onDestroy();
            // Clearing the reference makes isReady return false until a new load creates a
            // handler.
            mSplashHandler = null;
        }
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> map) throws Throwable {
        super.loadAd(activity, map);
        // The first check fails the load on a bad activity state. The second overload also looks
        // at the map and ad type, and on failure this method just returns without reporting an
        // error itself.
        if (!check(activity)) {
            onInsError(AdapterErrorBuilder.buildLoadCheckError("Splash", mAdapterName, "Splash load failed, Activity state error"));
            return;
        }
        if (!check(activity, map, "Splash")) {
            return;
        }
        loadAfterInit(activity, map);
    }

    @Override
    public void show(final Activity activity, final ViewGroup viewGroup) {
        super.show(activity, viewGroup);
        if (!check(activity)) {
            onInsError(AdapterErrorBuilder.buildShowError("Splash", mAdapterName, "Activity is null"));
            return;
        }
        if (!isReady()) {
            onInsError(AdapterErrorBuilder.buildShowError("Splash", mAdapterName, "Splash not ready"));
            return;
        }
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // A posted runnable may run after destroy has nulled mSplashHandler, so this check
                // keeps show from being called on a released handler.
                if (isDestroyed) {
                    return;
                }
                try {
                    if (TextUtils.isEmpty(mPayload)) {
                        mSplashHandler.show(viewGroup);
                    } else {
                        mSplashHandler.show(viewGroup, mPayload);
                    }
                } catch (Exception e) {
                    onInsError(AdapterErrorBuilder.buildShowError("Splash", mAdapterName, e.getMessage()));
                }
            }
        };
        // The show always runs on the main thread: directly when the caller is already there,
        // otherwise posted to a main-looper handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showRunnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showRunnable);
        }
    }

    private void loadAfterInit(Context context, Map<String, String> map) {
        // Releasing the old handler before replacing it means a reload does not leave an earlier
        // handler alive with listeners still pointing at this object.
        if (mSplashHandler != null) {
            mSplashHandler.onDestroy();
        }
        // Index 0 is the placement id and index 1 the unit id, passed in that order to the handler
        // constructor.
        String[] placementAndUnitID = MintegralAdapter.splitPlacementAndUnit(mInstancesKey);
        mSplashHandler = new MBSplashHandler(placementAndUnitID[0], placementAndUnitID[1]);
        mSplashHandler.setSplashLoadListener(this);
        mSplashHandler.setSplashShowListener(this);
        // The payload is read fresh on each load, so a load without one clears any earlier token
        // and switches isReady and show back to the token-free variants.
        mPayload = map.get(MintegralAdapter.PAY_LOAD);
        if (TextUtils.isEmpty(mPayload)) {
            mSplashHandler.preLoad();
        } else {
            mSplashHandler.preLoadByToken(mPayload);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
        log("onLoadSuccessed id=" + mBridgeIds + " " + reqType);
        if (isDestroyed) {
            return;
        }
        // Readiness is reported with no extra data, hence null.
        onInsReady(null);
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String message, int reqType) {
        log("onLoadFailed id=" + mBridgeIds + " message=" + message + " " + reqType);
        if (isDestroyed) {
            return;
        }
        onInsError(AdapterErrorBuilder.buildLoadError("Splash", mAdapterName, message));
    }

    /**
     * The zoom-out callbacks only log; nothing is forwarded to the mediation layer.
     */
    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean support) {
        log("isSupportZoomOut id=" + mBridgeIds + " support=" + support);
    }

    @Override
    public void onShowSuccessed(MBridgeIds mBridgeIds) {
        log("onShowSuccessed id=" + mBridgeIds);
        if (isDestroyed) {
            return;
        }
        onInsShowSuccess();
    }

    @Override
    public void onShowFailed(MBridgeIds mBridgeIds, String message) {
        log("onShowFailed id=" + mBridgeIds + " message=" + message);
        if (isDestroyed) {
            return;
        }
        onInsShowFailed(AdapterErrorBuilder.buildShowError("Splash", mAdapterName, message));
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        log("onAdClicked id=" + mBridgeIds);
        if (isDestroyed) {
            return;
        }
        onInsClicked();
    }

    @Override
    public void onDismiss(MBridgeIds mBridgeIds, int type) {
        log("onDismiss id=" + mBridgeIds + " " + type);
        if (isDestroyed) {
            return;
        }
        onInsDismissed();
    }

    @Override
    public void onAdTick(MBridgeIds mBridgeIds, long millisUntilFinished) {
        log("onAdTick id=" + mBridgeIds + " time=" + millisUntilFinished);
        if (isDestroyed) {
            return;
        }
        // The remaining countdown in milliseconds is passed through unchanged.
        onInsTick(millisUntilFinished);
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
        log("onZoomOutPlayStart id=" + mBridgeIds);
    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
        log("onZoomOutPlayFinish id=" + mBridgeIds);
    }

    private void log(String msg) {
        MLog.v(TAG, msg);
    }
}
