/*
 * Takes a splash ad through loading, readiness and showing for the mediation layer. loadAd creates
 * the SplashAd on its first call, with this object as its listener, and calls load again on every
 * later call. SDK callbacks then feed the inherited onIns* event methods. isReady, which needs the
 * inherited isDestroyed flag to be false, decides whether showSplashOnMainThread may go ahead.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.ColumbusAppOpenActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseSplashEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;

/**
 * Splash adapter: keeps one SplashAd, shows it on the main thread (in the host's container, or
 * full screen in ColumbusAppOpenActivity), and forwards SDK events, dropping most of them once
 * destroyed.
 */
public class ColumbusSplash extends BaseSplashEvent implements SplashAdListener {

    public static final String TAG = "ColumbusSplash";

    private SplashAd mSplashAd;

    @Override
    public void loadAd(final Activity activity, Map<String, String> extras) throws Throwable {
        super.loadAd(activity, extras);
        if (!check(activity, extras, "Splash")) {
            return;
        }
        // The SplashAd, its instance key and its timeout are fixed on the first load, so later
        // loads reuse it even if the "Timeout" extra changes.
        if (mSplashAd == null) {
            String timeoutStr = extras.get("Timeout");
            // The default is 3000. "Timeout" replaces it only when it is non-null and all digits,
            // so "5000" gives 5000 while "2.5" or "-1" keep 3000. A digit string too long for a
            // long makes Long.parseLong throw out of loadAd.
            long timeout = 3 * 1000;
            if (timeoutStr != null && TextUtils.isDigitsOnly(timeoutStr)) {
                timeout = Long.parseLong(timeoutStr);
            }
            mSplashAd = new SplashAd(activity.getApplicationContext(), mInstancesKey, this, timeout);
        }
        mSplashAd.load();
    }

    /**
     * Full screen: ColumbusAppOpenActivity shows the loaded ad, which onAdLoaded cached for it.
     */
    @Override
    public void show(final Activity activity) {
        super.show(activity);
        showFromAnyThread(activity, null);
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        super.show(activity, container);
        showFromAnyThread(activity, container);
    }

    /**
     * On the main thread the show runs at once; from any other thread it is posted to the main
     * looper and runs later, after this method has returned.
     */
    private void showFromAnyThread(final Activity activity, final ViewGroup container) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showSplashOnMainThread(activity, container);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSplashOnMainThread(activity, container);
                }
            });
        }
    }

    @Override
    public int getMediation() {
        return 18;
    }

    @Override
    public void destroy(Activity activity) {
        // Only the SDK ad is released here; the inherited isDestroyed flag is not set. With
        // mSplashAd null, isReady is false and any later show reports "No Ad Ready" through
        // onInsShowFailed.
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // The ad counts as ready only when the adapter is not destroyed, the ad exists and the SDK
        // says it has loaded.
        return !isDestroyed && mSplashAd != null && mSplashAd.isAdLoaded();
    }

    private void showSplashOnMainThread(final Activity activity, final ViewGroup container) {
        // A missing ad is reported through onInsShowFailed, while the activity and readiness
        // checks below report through onInsError, using 341 for "No Ad Ready" and 345 for
        // "Activity is null".
        if (mSplashAd == null) {
            onInsShowFailed(AdapterErrorBuilder.buildShowError("Splash",
                    mAdapterName, 341, "No Ad Ready"));
            return;
        }

        if (!check(activity)) {
            onInsError(AdapterErrorBuilder.buildShowError("Splash",
                    mAdapterName, 345, "Activity is null"));

            return;
        }
        if (!isReady()) {
            onInsError(AdapterErrorBuilder.buildShowError("Splash",
                    mAdapterName, 341, "No Ad Ready"));
            return;
        }
        if (container == null) {
            // ColumbusAppOpenActivity is started from the caller's activity; with a container, the
            // ad is drawn into that container instead.
            activity.startActivity(new Intent(activity, ColumbusAppOpenActivity.class));
        } else {
            mSplashAd.show(container);
        }
    }

    @Override
    public void onAdLoaded() {
        log("Splash onAdLoaded");
        if (isDestroyed) {
            return;
        }
        // Readiness is passed on with a null argument.
        onInsReady(null);
    }

    @Override
    public void onAdError(SplashAdError splashAdError) {
        log("Splash onAdError error=" + splashAdError);
        if (isDestroyed) {
            return;
        }
        onInsError(AdapterErrorBuilder.buildLoadError("Splash",
                mAdapterName, ColumbusAdapter.loadCode2Mint(splashAdError.getErrorCode()),
                "code=" + splashAdError.getErrorCode() + ",message=" + splashAdError.getErrorMessage()));
    }

    /**
     * Finish and tick events are passed on even after the adapter is destroyed, unlike the load,
     * error, click and impression callbacks.
     */
    @Override
    public void onAdFinish() {
        log("Splash onAdFinish");
        onInsDismissed();
    }

    @Override
    public void onAdTick(long tick) {
        log("Splash onAdTick " + tick);
        onInsTick(tick);
    }

    @Override
    public void onAdClicked() {
        log("Splash onAdClicked");
        if (isDestroyed) {
            return;
        }
        onInsClicked();
    }

    @Override
    public void onLoggingImpression() {
        log("Splash onLoggingImpression");
        if (isDestroyed) {
            return;
        }
        onInsShowSuccess();
    }

    private void log(String content) {
        MLog.v(TAG, content);
    }
}
