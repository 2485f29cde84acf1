/*
 * Connects the Columbus ad SDK to the mediation layer for rewarded video and interstitial ads.
 * Each load or show is posted to the main looper and validated by check. Loads are then served by
 * SDK ad objects kept per unit id in mRewardedAds and mInterstitialAds. Readiness is tracked apart
 * in mAdUnitReadyStatus: load success sets it, and show, load error, onDestroy and clearAdCache
 * clear it. The two availability queries read only that map. Units whose id starts with
 * "GameCenter:" bypass the SDK: they are marked ready at once and shown by starting
 * ColumbusWebViewAdActivity, with the static onIsAdClicked and onIsAdClosed hooks forwarding
 * events to the callback stored at show time. loadCode2Mint turns SDK error codes into mediation
 * codes, and ColumbusBanner uses it too.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.a;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ColumbusAdapter extends BaseAdsAdapter {
    private String TAG = "ColumbusAdapter";

    /**
     * One SDK rewarded ad per unit id. Each load puts a new entry through getRewardedAd, load
     * errors and closes remove it, and showRewardedVideo reads it.
     */
    private ConcurrentMap<String, RewardedVideoAd> mRewardedAds = new ConcurrentHashMap<>();
    /**
     * One SDK interstitial per unit id, filled by getInterstitialAd. GameCenter units never get an
     * entry here.
     */
    private ConcurrentMap<String, InterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();
    /**
     * A unit counts as ready exactly when its id is a key here, and the Boolean value is never
     * read. Keys are added on load success, removed on show and on load failure, and cleared by
     * onDestroy and clearAdCache.
     */
    private ConcurrentHashMap<String, Boolean> mAdUnitReadyStatus = new ConcurrentHashMap<>();

    /**
     * Static, so it applies to every adapter instance. It is read only in initSDKInternal, so it
     * has to be set before initialization to have any effect there.
     */
    private static boolean sColumbusStagingMode = false;
    /**
     * A single slot holding the callback of the GameCenter interstitial last shown. A second show
     * overwrites it, and onIsAdClosed empties it after notifying.
     */
    private static InterstitialAdCallback interstitialAdCallback = null;

    static void setColumbusStagingMode(boolean stagingMode) {
        sColumbusStagingMode = stagingMode;
    }

    @Override
    public String getMediationVersion() {
        // Reads a static field by reflection and casts it to String. Any Throwable, such as a
        // missing field, denied access or a non-String value, is printed and falls through to the
        // fixed version below.
        try {
            // The SDK version lives in a private static field of the SDK's obfuscated class
            Field field = a.class.getDeclaredField("f");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "1.5.0.1";
    }

    @Override
    public String getAdapterVersion() {
        return "2.0.3.0.1.9.2.1";
    }

    @Override
    public int getAdNetworkId() {
        // The same id is passed to onAdapterInitSucceed and returned by
        // ColumbusBanner.getMediation.
        return 18;
    }

    @Override
    public void loadRewardedVideo(final Context context, final String adUnitId,
                                  Map<String, Object> extras, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        // All SDK work runs on the main looper, so this method returns at once and every result,
        // check failures included, reaches the callback later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    // A non-empty message from check ends the load as a load-check error before
                    // any SDK object is created. TextUtils.isEmpty treats null as empty, so null
                    // lets the load proceed.
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, error));
                        }
                        return;
                    }

                    // Always a fresh SDK object, which replaces any earlier entry for this unit in
                    // mRewardedAds.
                    RewardedVideoAd rewardedVideoAd = getRewardedAd(context, adUnitId);

                    if (rewardedVideoAd != null) {
                        // Success is reported without a network load only when the object already
                        // holds an ad and the extras do not ask for a refresh instance. Otherwise
                        // the listener is attached before loadAd, so onAdLoaded or onError reaches
                        // this load's callback.
                        if (rewardedVideoAd.isAdLoaded() && !isRefreshAvailableInstance(extras)) {
                            mAdUnitReadyStatus.put(adUnitId, true);
                            if (callback != null) {
                                callback.onRewardedVideoLoadSuccess();
                            }
                        } else {
                            rewardedVideoAd.setAdListener(createRvCallback(adUnitId, callback));
                            rewardedVideoAd.loadAd();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the posted work is logged and reported as a load failure
                    // with code 245.
                    MLog.e(TAG, "Load RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildInitError("Rewarded Video", mAdapterName, 245,
                                "RewardedVideoAd Load Failed: " + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showRewardedVideo(final Context context, final String adUnitId,
                                  final RewardedVideoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, error));
                        }
                        return;
                    }

                    // Uses the object stored by the last load. If it is absent because the unit
                    // was never loaded, or it was removed by an error, a close or a cache clear,
                    // the show fails with code 341.
                    RewardedVideoAd rewardedVideoAd = mRewardedAds.get(adUnitId);
                    if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                        // The ready flag is dropped before show, so isRewardedVideoAvailable
                        // returns false from here until another load succeeds.
                        mAdUnitReadyStatus.remove(adUnitId);
                        rewardedVideoAd.show();
                    } else {
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                                    mAdapterName, 341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                                mAdapterName, 345,
                                "RewardedVideoAd Show Failed:" + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        // Null or empty ids are never available. For other ids only the ready-map key counts, not
        // the SDK object's isAdLoaded.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    private RewardedVideoAd getRewardedAd(Context context, String adUnitId) {
        // Always constructs a new ad, so each call replaces the stored entry for the unit.
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, adUnitId);
        mRewardedAds.put(adUnitId, rewardedVideoAd);
        return rewardedVideoAd;
    }

    /**
     * Each listener is bound to one unit id and to the callback of the load that attached it. SDK
     * events update the shared maps and are then forwarded.
     */
    private RewardedVideoAdListener createRvCallback(final String adUnitId, final RewardedVideoCallback callback) {
        return new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                log("RewardedVideo onAdLoaded");

                // Setting the key makes isRewardedVideoAvailable true for this unit until a show,
                // error or cache clear.
                mAdUnitReadyStatus.put(adUnitId, true);
                if (callback != null)
                    callback.onRewardedVideoLoadSuccess();
            }

            @Override
            public void onError(NativeAdError nativeAdError) {
                log("RewardedVideo onError error=" + nativeAdError);

                // The ad and its ready flag are dropped, so a failed reload leaves nothing ready.
                mRewardedAds.remove(adUnitId);
                mAdUnitReadyStatus.remove(adUnitId);
                if (callback != null)
                    callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName,
                            loadCode2Mint(nativeAdError.getErrorCode()),
                            "code=" + nativeAdError.getErrorCode() + ",message=" + nativeAdError.getErrorMessage()));
            }

            @Override
            public void onLoggingImpression() {
                log("RewardedVideo onLoggingImpression");
                if (callback != null) {
                    // An impression is reported as two events, show success and then video
                    // started.
                    callback.onRewardedVideoAdShowSuccess();
                    callback.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                log("RewardedVideo onRewardedVideoCompleted");
                if (callback != null)
                    callback.onRewardedVideoAdRewarded();
            }

            @Override
            public void onAdClicked() {
                log("RewardedVideo onAdClicked");
                if (callback != null)
                    callback.onRewardedVideoAdClicked();
            }

            @Override
            public void onAdClosed() {
                log("RewardedVideo onAdClosed");

                // The ready flag was already removed at show, and removing the object here means a
                // repeated show fails with "No Ad Ready" until the next load.
                mRewardedAds.remove(adUnitId);
                if (callback != null) {
                    // Closed is reported before ended.
                    callback.onRewardedVideoAdClosed();
                    callback.onRewardedVideoAdEnded();
                }
            }
        };
    }

    @Override
    public void loadInterstitialAd(final Context context, final String adUnitId,
                                   Map<String, Object> extras, final InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, error));
                        }
                        return;
                    }

                    // GameCenter units are web pages and need no preloading
                    if (adUnitId.startsWith("GameCenter:")) {
                        // Ready is set without creating an SDK object, so mInterstitialAds holds
                        // nothing for these units.
                        mAdUnitReadyStatus.put(adUnitId, true);
                        if (callback != null) {
                            callback.onInterstitialAdLoadSuccess();
                        }
                        return;
                    }

                    InterstitialAd interstitialAd = getInterstitialAd(context, adUnitId);
                    // Same reuse rule as rewarded video: report success at once only for a loaded
                    // object and a non-refresh request. Otherwise attach the listener first and
                    // then load.
                    if (interstitialAd.isAdLoaded() && !isRefreshAvailableInstance(extras)) {
                        mAdUnitReadyStatus.put(adUnitId, true);
                        if (callback != null) {
                            callback.onInterstitialAdLoadSuccess();
                        }
                    } else {
                        interstitialAd.setAdEventListener(createInterstitialListener(adUnitId, callback));
                        interstitialAd.loadAd();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Load Interstitial Failed", e);
                    if (callback != null) {
                        // Any exception is reported as a load error with code 245.
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                                mAdapterName, 245,
                                "InterstitialAd Load Failed:" + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showInterstitialAd(final Context context, final String adUnitId,
                                   final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String error = check(context, adUnitId);
                    if (!TextUtils.isEmpty(error)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                    311, error));
                        }
                        return;
                    }

                    // interstitial not on ready status
                    if (!isInterstitialAdAvailable(adUnitId)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                    mAdapterName, 341, "No Ad Ready"));
                        }
                        return;
                    }

                    // The flag is cleared before either show path. Even a GameCenter show that
                    // finds no Activity, or a missing SDK object, leaves the unit not ready.
                    mAdUnitReadyStatus.remove(adUnitId);

                    if (adUnitId.startsWith("GameCenter:")) {
                        // When no Activity comes from the context, the show fails with code 345
                        // and nothing is started.
                        final Activity activity = requireActivity(context);
                        if (activity != null) {
                            // The callback is stored in the static slot before the activity
                            // starts, so click and close hooks called later can reach it.
                            setIsCallback(callback);
                            Intent intent = new Intent(activity,
                                    ColumbusWebViewAdActivity.class);
                            // replace removes every occurrence of the prefix, not just the leading
                            // one. For example, "GameCenter:game/page" gives "game/page".
                            intent.putExtra("url", adUnitId.replace("GameCenter:", ""));
                            activity.startActivity(intent);

                            if (callback != null) {
                                // For web units, show success is reported right after
                                // startActivity, not on an impression event.
                                callback.onInterstitialAdShowSuccess();
                            }
                            return;
                        } else {
                            if (callback != null) {
                                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                        mAdapterName, 345, "Activity is null"));
                            }
                            return;
                        }
                    }

                    InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // SDK units are displayed through registerViewForInteraction, and show
                        // success arrives later through onLoggingImpression.
                        interstitialAd.registerViewForInteraction();
                    } else {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                                    mAdapterName, 341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show Interstitial Failed", e);
                    if (callback != null) {
                        callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                345,
                                "InterstitialAd Show Failed:" + e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        // Rewarded and interstitial share one ready map, so a unit id used for both formats shares
        // a single flag.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    static void setIsCallback(InterstitialAdCallback callback) {
        interstitialAdCallback = callback;
    }

    /**
     * The slot is emptied after notifying, so a second close call does nothing.
     */
    static void onIsAdClosed() {
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onInterstitialAdClosed();
        }
        interstitialAdCallback = null;
    }

    /**
     * The slot is not cleared, so clicks may repeat until close.
     */
    static void onIsAdClicked() {
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onInterstitialAdClick();
        }
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> dataMap,
            CustomAdInitCallback callback) throws Exception {
        // App key is given as "appKey#appSecret"
        String[] appKeyParts = mAppKey.split("#");
        // "abc#def" gives key "abc" and secret "def", and "a#b#c" gives "a" and "b", dropping "c".
        // A key with no '#' yields one part, and index 1 throws ArrayIndexOutOfBoundsException out
        // of this method.
        String appKey = appKeyParts[0];
        String appSecret = appKeyParts[1];

        // Consent is set before initialize, and the staging and debug switches after it.
        AdGlobalSdk.setGDPRConsent(mUserConsent);
        AdGlobalSdk.initialize(context, appKey, appSecret);

        if (sColumbusStagingMode) {
            AdGlobalSdk.setStaging(true);
        }

        if (isTestMode(dataMap)) {
            AdGlobalSdk.setDebugOn(true);
        }

        // Success is reported as soon as the calls above return without throwing.
        callback.onAdapterInitSucceed(getAdNetworkId());
    }

    private InterstitialAd getInterstitialAd(Context context, String adUnitId) {
        // Always a new object, which replaces the stored entry for the unit.
        InterstitialAd interstitialAd = new InterstitialAd(context, adUnitId);
        mInterstitialAds.put(adUnitId, interstitialAd);
        return interstitialAd;
    }

    private InterstitialAdListener createInterstitialListener(
            final String adUnitId, final InterstitialAdCallback interstitialCallback) {
        return new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                log("Interstitial onAdLoaded");
                // Sets the shared ready flag read by isInterstitialAdAvailable.
                mAdUnitReadyStatus.put(adUnitId, true);
                if (interstitialCallback != null)
                    interstitialCallback.onInterstitialAdLoadSuccess();
            }

            @Override
            public void onAdError(InterstitialAdError interstitialAdError) {
                log("Interstitial onAdError error=" + interstitialAdError);
                // Drops the ad and its ready flag, so a later show reports "No Ad Ready".
                mInterstitialAds.remove(adUnitId);
                mAdUnitReadyStatus.remove(adUnitId);
                if (interstitialCallback != null)
                    interstitialCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                            mAdapterName, loadCode2Mint(interstitialAdError.getErrorCode()),
                            "code=" + interstitialAdError.getErrorCode() + ",message=" + interstitialAdError.getErrorMessage()));
            }

            @Override
            public void onLoggingImpression() {
                log("Interstitial onLoggingImpression");
                // Unlike rewarded video, an interstitial impression reports only show success.
                if (interstitialCallback != null)
                    interstitialCallback.onInterstitialAdShowSuccess();
            }

            @Override
            public void onAdClicked() {
                log("Interstitial onAdClicked");
                if (interstitialCallback != null)
                    interstitialCallback.onInterstitialAdClick();
            }

            @Override
            public void onAdClosed() {
                log("Interstitial onAdClosed");
                // The SDK object stays in mInterstitialAds until the next load replaces it or the
                // maps are cleared. The ready flag removed at show still blocks another show.
                if (interstitialCallback != null)
                    interstitialCallback.onInterstitialAdClosed();
            }
        };
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears ready flags first, then destroys and removes each stored SDK ad through its
        // iterator, which ConcurrentHashMap allows during iteration. An exception is logged and
        // stops the sweep, leaving later entries in place. The static GameCenter callback slot is
        // not touched.
        try {
            if (mAdUnitReadyStatus != null) {
                mAdUnitReadyStatus.clear();
            }

            if (mRewardedAds != null) {
                Iterator<Map.Entry<String, RewardedVideoAd>> entryIterator = mRewardedAds.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, RewardedVideoAd> nextEntry = entryIterator.next();
                    RewardedVideoAd tempRewardedVideoAd = nextEntry.getValue();
                    if (tempRewardedVideoAd != null) {
                        tempRewardedVideoAd.destroy();
                    }
                    entryIterator.remove();
                }
            }

            if (mInterstitialAds != null) {
                Iterator<Map.Entry<String, InterstitialAd>> entryIterator = mInterstitialAds.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, InterstitialAd> nextEntry = entryIterator.next();
                    InterstitialAd tempInterstitialAd = nextEntry.getValue();
                    if (tempInterstitialAd != null) {
                        tempInterstitialAd.destroy();
                    }
                    entryIterator.remove();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had exception", e);
        }
    }

    @Override
    public void clearAdCache() {
        // After the base class clears its cache, the same sweep as onDestroy runs: ready flags
        // first, then each stored SDK ad is destroyed and removed.
        super.clearAdCache();
        try {
            if (mAdUnitReadyStatus != null) {
                mAdUnitReadyStatus.clear();
            }

            if (mRewardedAds != null) {
                Iterator<Map.Entry<String, RewardedVideoAd>> entryIterator = mRewardedAds.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, RewardedVideoAd> nextEntry = entryIterator.next();
                    RewardedVideoAd tempRewardedVideoAd = nextEntry.getValue();
                    if (tempRewardedVideoAd != null) {
                        tempRewardedVideoAd.destroy();
                    }
                    entryIterator.remove();
                }
            }

            if (mInterstitialAds != null) {
                Iterator<Map.Entry<String, InterstitialAd>> entryIterator = mInterstitialAds.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, InterstitialAd> nextEntry = entryIterator.next();
                    InterstitialAd tempInterstitialAd = nextEntry.getValue();
                    if (tempInterstitialAd != null) {
                        tempInterstitialAd.destroy();
                    }
                    entryIterator.remove();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "clearAdCache had exception", e);
        }
    }

    // Maps Columbus error codes to mediation error codes
    static int loadCode2Mint(int oldCode) {
        // Codes are compared by int value with NativeAdError constants, including the raw codes
        // passed for interstitial and banner errors. A no-fill code gives 261, loading or
        // too-frequent gives 243, and any unmatched code gives 251.
        if (NativeAdError.NETWORK_ERROR.getErrorCode() == oldCode) {
            return 221;
        }
        if (NativeAdError.NO_FILL.getErrorCode() == oldCode) {
            return 261;
        }
        if (NativeAdError.SERVER_ERROR.getErrorCode() == oldCode) {
            return 231;
        }
        if (NativeAdError.LOAD_TOO_FREQUENTLY.getErrorCode() == oldCode
                || NativeAdError.LOADING.getErrorCode() == oldCode) {
            return 243;
        }

        return 251;
    }
}
