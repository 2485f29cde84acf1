/*
 * Connects the mediation framework's interstitial and rewarded-video calls to the Yandex Mobile
 * Ads SDK. It keeps one SDK ad object per instance key in concurrent maps, so repeated loads reuse
 * the same object. A load stores the framework callback, runs check, gets or creates the ad,
 * attaches a listener that wraps the callback, and then either requests an ad or reports success
 * at once. Show reads the same map and fails with code 341 unless the ad is loaded. Listener
 * classes turn SDK events into framework callbacks and map SDK error codes through loadCode2Mint,
 * which YandexBanner also uses.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.yandex.BuildConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class YandexAdapter extends BaseAdsAdapter {
    private static final String TAG = "YandexAdapter";

    /**
     * SDK ad objects keyed by instance key, which also serves as the Yandex ad unit id; entries
     * stay across loads so an already loaded ad can be shown or reported ready.
     */
    private ConcurrentMap<String, RewardedAd> mYandexRvAds = new ConcurrentHashMap<>();
    private ConcurrentMap<String, InterstitialAd> mYandexIsAds = new ConcurrentHashMap<>();

    /**
     * Latest framework callback per instance key, replaced on every load; getRv reads the rewarded
     * entry to build its listener.
     */
    private ConcurrentMap<String, RewardedVideoCallback> mRvCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, InterstitialAdCallback> mIsCallbacks = new ConcurrentHashMap<>();

    public YandexAdapter() {
        mAppKey = "yandex";
    }

    @Override
    public String getMediationVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getAdNetworkId() {
        // Same network id that YandexBanner.getMediation returns and that the init callback
        // reports.
        return 24;
    }

    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> extras, final CustomAdInitCallback callback) throws Exception {
        // Test mode, read from extras, turns on SDK logging and the debug error indicator before
        // initialize is called.
        if (isTestMode(extras)) {
            MobileAds.enableLogging(true);
            MobileAds.enableDebugErrorIndicator(true);
        }
        // Success is reported only from the SDK completion listener; this code has no failure
        // path, and a null callback is tolerated.
        MobileAds.initialize(context, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                // logCallback reads the calling stack frame, so this logs
                // "onInitializationCompleted".
                logCallback();
                if (callback != null) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }

    @Override
    public void setGDPRConsent(Context context, boolean consent) {
        super.setGDPRConsent(context, consent);
        // Consent goes to the SDK after the base class has handled it.
        MobileAds.setUserConsent(consent);
    }

    @Override
    public void loadInterstitialAd(Context context, String insKey, Map<String, Object> extras,
                                   InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, insKey, extras, callback);
        mIsCallbacks.put(insKey, callback);
        loadIs(context, insKey, extras, callback);
    }

    private void loadIs(final Context context, final String insKey,
                        Map<String, Object> extras, final InterstitialAdCallback callback) {
        String checkError = check(context, insKey);
        if (TextUtils.isEmpty(checkError)) {
            InterstitialAd interstitialAd = getIs(context, insKey);
            // Each load installs a fresh listener bound to this call's callback, so SDK events
            // reach the most recent caller.
            interstitialAd.setInterstitialAdEventListener(new YandexISListener(callback));
            // Example: an ad that is already loaded and has no refresh flag in extras reports
            // success with no new request; the refresh flag forces a new request even when loaded.
            if (!interstitialAd.isLoaded() || isRefreshAvailableInstance(extras)) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } else {
                if (callback != null) {
                    callback.onInterstitialAdLoadSuccess();
                }
            }
        } else {
            if (callback != null) {
                // A non-empty message from check is reported as a load-check error, and no SDK
                // object is created.
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, checkError));
            }
        }
    }

    @Override
    public void showInterstitialAd(Context context, String insKey, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, insKey, callback);
        InterstitialAd interstitialAd = mYandexIsAds.get(insKey);
        // Show fails with code 341 when no object exists or it is not loaded; otherwise show
        // outcomes arrive later through YandexISListener.
        if (interstitialAd == null || !isInterstitialAdAvailable(insKey)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 341, "No Ad Ready"));
            }
        } else {
            interstitialAd.show();
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String insKey) {
        // TextUtils.isEmpty also covers null, which matters because ConcurrentHashMap.get throws
        // on a null key.
        if (TextUtils.isEmpty(insKey)) {
            return false;
        }
        InterstitialAd interstitialAd = mYandexIsAds.get(insKey);
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Returns the cached ad or creates one with the instance key as its ad unit id; it sets no
     * listener, which loadIs does next.
     */
    private InterstitialAd getIs(Context context, String insKey) {
        InterstitialAd interstitialAd = mYandexIsAds.get(insKey);
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(insKey);
            mYandexIsAds.put(insKey, interstitialAd);
        }
        return interstitialAd;
    }

    /**
     * Holds the callback captured at load time; every forwarding method checks it for null.
     */
    private static class YandexISListener implements InterstitialAdEventListener {
        private final InterstitialAdCallback isCallback;

        public YandexISListener(InterstitialAdCallback isCallback) {
            this.isCallback = isCallback;
        }

        @Override
        public void onAdLoaded() {
            // slog() logs the name of this listener method, found through the stack.
            YandexAdapter.slog();
            if (isCallback != null) {
                isCallback.onInterstitialAdLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            YandexAdapter.slog(adRequestError.toString());
            if (isCallback != null) {
                // The SDK error code is translated by loadCode2Mint, and the raw code and
                // description are kept in the message.
                isCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", TAG,
                        YandexAdapter.loadCode2Mint(adRequestError.getCode()), "code=" + adRequestError.getCode() + ",message=" + adRequestError.getDescription()));
            }
        }

        @Override
        public void onAdShown() {
            YandexAdapter.slog();
        }

        @Override
        public void onAdDismissed() {
            YandexAdapter.slog();
            if (isCallback != null) {
                isCallback.onInterstitialAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (isCallback != null) {
                isCallback.onInterstitialAdClick();
            }
        }

        @Override
        public void onLeftApplication() {
            YandexAdapter.slog();
        }

        @Override
        public void onReturnedToApplication() {
        }

        /**
         * Interstitial show success is reported on impression; onAdShown only logs.
         */
        @Override
        public void onImpression(ImpressionData impressionData) {
            if (isCallback != null) {
                isCallback.onInterstitialAdShowSuccess();
            }
        }
    }

    @Override
    public void loadRewardedVideo(Context context, String insKey, Map<String, Object> extras,
                                  RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, insKey, extras, callback);
        // Must run before loadRv, because getRv reads this map to build the listener.
        mRvCallbacks.put(insKey, callback);
        loadRv(context, insKey, extras, callback);
    }

    private void loadRv(Context context, String insKey, Map<String, Object> extras,
                        RewardedVideoCallback callback) {
        String checkError = check(context, insKey);
        if (TextUtils.isEmpty(checkError)) {
            // getRv also installs the listener, unlike the interstitial path, where loadIs does
            // it.
            RewardedAd rewardedAd = getRv(context, insKey);
            // Same reuse rule as interstitials: request when not loaded or when a refresh is asked
            // for, otherwise report success at once.
            if (!rewardedAd.isLoaded() || isRefreshAvailableInstance(extras)) {
                rewardedAd.loadAd(new AdRequest.Builder().build());
            } else {
                if (callback != null) {
                    callback.onRewardedVideoLoadSuccess();
                }
            }
        } else {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, checkError));
            }
        }
    }

    @Override
    public void showRewardedVideo(Context context, String insKey, RewardedVideoCallback callback) {
        super.showRewardedVideo(context, insKey, callback);
        RewardedAd rewardedAd = mYandexRvAds.get(insKey);
        if (rewardedAd == null || !isRewardedVideoAvailable(insKey)) {
            if (callback != null) {
                // Same "No Ad Ready" code 341 as the interstitial show path.
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, 341, "No Ad Ready"));
            }
        } else {
            rewardedAd.show();
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String insKey) {
        if (TextUtils.isEmpty(insKey)) {
            return false;
        }
        RewardedAd rewardedAd = mYandexRvAds.get(insKey);
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    private RewardedAd getRv(Context context, String insKey) {
        RewardedAd rewardedAd = mYandexRvAds.get(insKey);
        if (rewardedAd == null) {
            rewardedAd = new RewardedAd(context);
            rewardedAd.setAdUnitId(insKey);
            mYandexRvAds.put(insKey, rewardedAd);
        }
        // The listener is rebuilt on every call from mRvCallbacks, which loadRewardedVideo filled
        // just before calling loadRv.
        rewardedAd.setRewardedAdEventListener(new YandexRVAdListener(mRvCallbacks.get(insKey)));
        return rewardedAd;
    }

    private static class YandexRVAdListener implements RewardedAdEventListener {
        private final RewardedVideoCallback rvCallback;
        /**
         * Ensures the closed callback fires at most once per show; onAdShown clears it.
         */
        private final AtomicBoolean mDidRvCloseCallbacked;

        public YandexRVAdListener(RewardedVideoCallback rvCallback) {
            this.rvCallback = rvCallback;
            mDidRvCloseCallbacked = new AtomicBoolean(false);
        }

        @Override
        public void onAdLoaded() {
            YandexAdapter.slog("RewardedVideo onAdLoaded");
            if (rvCallback != null) {
                rvCallback.onRewardedVideoLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            YandexAdapter.slog("RewardedVideo onAdFailedToLoad error=" + adRequestError);
            if (rvCallback != null) {
                rvCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", TAG,
                        YandexAdapter.loadCode2Mint(adRequestError.getCode()), "code=" + adRequestError.getCode() + ",message=" + adRequestError.getDescription()));
            }
        }

        @Override
        public void onAdShown() {
            YandexAdapter.slog("RewardedVideo onAdShown");
            // Cleared on each show, so the next dismiss can report closed again.
            mDidRvCloseCallbacked.set(false);
            if (rvCallback != null) {
                rvCallback.onRewardedVideoAdShowSuccess();
                // Show success and video start are reported together from this single SDK event.
                rvCallback.onRewardedVideoAdStarted();
            }
        }

        @Override
        public void onAdDismissed() {
            YandexAdapter.slog("RewardedVideo onAdDismissed");
            // Forwards closed only if no close has been sent since the last onAdShown, so a
            // repeated dismiss is dropped.
            if (rvCallback != null && !mDidRvCloseCallbacked.get()) {
                mDidRvCloseCallbacked.set(true);
                rvCallback.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewarded(Reward reward) {
            YandexAdapter.slog("RewardedVideo onRewarded");
            if (rvCallback != null) {
                // The reward event produces both rewarded and ended, in that order; no separate
                // completion event is used.
                rvCallback.onRewardedVideoAdRewarded();
                rvCallback.onRewardedVideoAdEnded();
            }
        }

        @Override
        public void onAdClicked() {
            if (rvCallback != null) {
                rvCallback.onRewardedVideoAdClicked();
            }
        }

        @Override
        public void onLeftApplication() {
            YandexAdapter.slog("RewardedVideo onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(ImpressionData impressionData) {
            // Show success is reported once per show, from onAdShown.
            YandexAdapter.slog("RewardedVideo onImpression");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    /**
     * Maps SDK load error codes to framework codes, for example 3 to 221, 4 to 261 and 5 to 231;
     * every other value, including 0 or a negative code, becomes 251.
     */
    static int loadCode2Mint(int thisAdapterErrorCode) {
        if (3 == thisAdapterErrorCode) {
            return 221;
        } else if (4 == thisAdapterErrorCode) {
            return 261;
        } else if (5 == thisAdapterErrorCode) {
            return 231;
        } else {
            return 251;
        }
    }


    /**
     * Logs only the calling listener's method name; slog(String) detects this overload by name and
     * skips its frame.
     */
    private static void slog() {
        slog(null);
    }

    private static void slog(String message) {
        // Frame 0 is this method. For calls made through slog() frame 1 is the no-argument
        // overload and frame 2 the listener method being logged; otherwise frame 1 is the listener.
        StackTraceElement[] frames = new Throwable().getStackTrace();
        String callbackName = frames["slog".equals(frames[1].getMethodName()) ? 2 : 1].getMethodName();
        // The message is appended after ": " only when non-null, giving for example "onAdShown" or
        // "onAdFailedToLoad: " followed by the error text.
        MLog.v(TAG, callbackName + (message == null ? "" : ": " + message));
    }

    protected void logCallback() {
        // Stack frame 1 is the caller; from the init listener this resolves to
        // "onInitializationCompleted", logged at debug level rather than verbose.
        String callbackName = new Throwable().getStackTrace()[1].getMethodName();
        MLog.d(TAG, callbackName);
    }
}
