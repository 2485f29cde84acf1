/*
 * Connects the mediation layer to the Google Mobile Ads SDK for rewarded, rewarded interstitial
 * and interstitial ads. Each load hops to the UI thread, runs the base-class check, builds an
 * AdRequest with privacy extras and content URLs, and on success caches the loaded ad in a
 * per-format map and marks its ad unit ready in a shared flag map. Each show clears the ready
 * flag, attaches a full-screen callback and presents the cached ad. The ad stays cached until
 * dismissal, so the impression handler can attach a paid-event listener that reports revenue. SDK
 * error codes are translated into mediation codes, and the destroy and cache-clear paths drop
 * cached ads together with their ready flags.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps all per-ad-unit state in three concurrent maps, because SDK callbacks write them while
 * callers query availability.
 */
public class AdMobAdapter extends BaseAdsAdapter {

    public static final String TAG = "AdMobAdapter";

    /**
     * Values are either RewardedAd or RewardedInterstitialAd, which is why the type is Object and
     * readers branch on instanceof. An entry lives from load success until dismissal, a later load
     * failure for the same unit, or onDestroy.
     */
    private final ConcurrentMap<String, Object> mRewardedAds = new ConcurrentHashMap<>();
    /**
     * An entry lives from load success until dismissal, a later load failure for the same unit, or
     * clearAdCache.
     */
    private final ConcurrentMap<String, InterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();
    /**
     * Both formats share this map, and only the presence of a key matters, never its Boolean
     * value. A key is added on load success and removed as soon as a show begins, while the ad
     * object itself stays in its own map until dismissal.
     */
    private final ConcurrentHashMap<String, Boolean> mAdUnitReadyStatus = new ConcurrentHashMap<>();

    /**
     * Produces the value passed to the show-success callbacks. Any exception is logged and the
     * method falls back to 0.
     */
    static double getShowRevenue(double pay) {
        try {
            // Building from String.valueOf keeps the short decimal text of the double. For
            // example, 0.1 becomes exactly 0.1 rather than the long binary expansion that the
            // double constructor would give.
            BigDecimal price = new BigDecimal(String.valueOf(pay));
            BigDecimal ONE_THOUSAND = new BigDecimal("1000");
            // Converts micros to the reported revenue unit by dividing by 1000, keeping 8 decimals
            // rounded half up. Example: 2500 micros gives 2.5, and 1234567 gives
            // 1234.567. NaN or infinite input makes the BigDecimal constructor throw, so 0 is
            // returned.
            return price.divide(ONE_THOUSAND, 8, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return 0;
    }

    /**
     * Rebuilds the SDK's global request configuration from its current value, so only the
     * child-directed tag changes. The setting applies to every later request for every ad unit.
     */
    static void setAgeRestricted(boolean isAgeRestrict) {
        int tagForChildDirectedTreatment = isAgeRestrict ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;

        RequestConfiguration requestConfiguration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Used by every load. The extras bundle is added only when at least one privacy flag is known.
     * Consent false adds npa=1, consent true adds nothing, and a known US privacy limit adds rdp
     * as 1 or 0. For example, consent null with limit true gives a bundle holding only rdp=1, and
     * both null give no bundle at all.
     */
    static AdRequest createAdRequest(Boolean isUSPrivacyLimit, Boolean isUserConsent, NativeAdOptions nativeAdOptions,
                                     List<String> defaultContentUrls) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isUserConsent != null || isUSPrivacyLimit != null) {
            Bundle extras = new Bundle();
            if (isUserConsent != null && !isUserConsent) {
                extras.putString("npa", "1");
            }
            if (isUSPrivacyLimit != null) {
                extras.putInt("rdp", isUSPrivacyLimit ? 1 : 0);
            }
            builder.addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, extras);
        }

        // Content URLs from the native options win whenever their list is non-null, even if it is
        // empty. The default list is used only when the options or their list are null and the
        // defaults are non-empty.
        if (nativeAdOptions != null && nativeAdOptions.getNeighboringContentUrls() != null) {
            builder.setNeighboringContentUrls(nativeAdOptions.getNeighboringContentUrls());
        } else if (defaultContentUrls != null && !defaultContentUrls.isEmpty()) {
            builder.setNeighboringContentUrls(defaultContentUrls);
        }
        if (nativeAdOptions != null && nativeAdOptions.getContentUrl() != null) {
            builder.setContentUrl(nativeAdOptions.getContentUrl());
        }

        return builder.build();
    }

    @Override
    public String getMediationVersion() {
        // Any Throwable from the version lookup is caught, so callers always get a string, empty
        // when the lookup failed.
        String verStr = null;
        try {
            VersionInfo ver = MobileAds.getVersion();
            verStr = ver.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (verStr == null) {
            verStr = "";
        }
        return verStr;
    }

    @Override
    public String getAdapterVersion() {
        return "21.4.0.1.9.2.1";
    }

    @Override
    public int getAdNetworkId() {
        // initSDKInternal also passes this id to onAdapterInitSucceed.
        return 2;
    }

    @Override
    public void setAgeRestricted(Context context, boolean isAgeRestricted) {
        // Records the flag in the base class first, then pushes it into the SDK through the static
        // overload of the same name.
        super.setAgeRestricted(context, isAgeRestricted);
        setAgeRestricted(isAgeRestricted);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Ages below 13 count as restricted: age 12 sets the child-directed tag true and age 13
        // sets it false. The call goes through the instance overload, so the base class records
        // the result as well.
        setAgeRestricted(context, age < 13);
    }

    /*RewardedVideo start*/
    @Override
    public void loadRewardedVideo(Context context, String adUnitId, Map<String, Object> extras, RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        // All SDK work runs on the UI thread. A non-empty check result is treated as a failure
        // reason, and both it and any thrown exception end in onRewardedVideoLoadFailed, with 245
        // used for exceptions.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String check = check(context, adUnitId);
                    if (!TextUtils.isEmpty(check)) {
                        if (callback != null) {
                            callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, check));
                        }
                        return;
                    }

                    // The extras choose the format. Both branches use CommonRvCallback, so the
                    // cached object and the ready flag look the same to showRewardedVideo, which
                    // tells the two types apart by instanceof.
                    if (isRewardedInterstitial(extras)) {
                        RewardedInterstitialAd.load(context, adUnitId,
                                createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, callback).createRvIsLoadCallback());
                    } else {
                        RewardedAd.load(context, adUnitId,
                                createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, callback).createRvLoadCallback());
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Load RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName,
                                245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showRewardedVideo(Context context, String adUnitId, RewardedVideoCallback callback) {
        // The ad is read here but not removed, because onAdImpression later looks it up again to
        // attach the paid listener.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String check = check(context, adUnitId);
                    if (!TextUtils.isEmpty(check)) {
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                    311, check));
                        }
                        return;
                    }

                    final Object ad = mRewardedAds.get(adUnitId);
                    if (ad instanceof RewardedAd) {
                        // Removing the ready flag before show makes isRewardedVideoAvailable
                        // return false while the ad is on screen.
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedAd rewardedAd = (RewardedAd) ad;
                        // The content callback is set before show so that no full-screen event is
                        // missed. The reward listener given to show reports the reward separately
                        // from the close.
                        rewardedAd.setFullScreenContentCallback(createRvCallback(adUnitId, false, callback));
                        rewardedAd.show(requireActivity(context), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                if (callback != null) {
                                    callback.onRewardedVideoAdRewarded();
                                }
                            }
                        });
                    } else if (ad instanceof RewardedInterstitialAd) {
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedInterstitialAd rewardedAd = (RewardedInterstitialAd) ad;
                        rewardedAd.setFullScreenContentCallback(createRvCallback(adUnitId, true, callback));
                        // For this format a null activity becomes a show failure with 351 before
                        // show is called.
                        Activity act = requireActivity(context);
                        if (act == null) {
                            if (callback != null) {
                                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                        351, "Show Unknown Internal Error"));
                            }
                        } else {
                            rewardedAd.show(act, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    if (callback != null) {
                                        callback.onRewardedVideoAdRewarded();
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when no ad is cached for the unit, for instance after dismissal,
                        // a failed reload or onDestroy removed it.
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                    341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                                245, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Binds one load request's ad unit id and callback to whichever SDK load callback is created,
     * so both rewarded formats share one success path and one failure path.
     */
    private class CommonRvCallback {
        private final String adUnitId;
        private final RewardedVideoCallback callback;

        private CommonRvCallback(String adUnitId, RewardedVideoCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }

        /**
         * Both load callbacks only log and delegate, so changes to load handling belong in
         * handleAdLoad and handleAdLoadFailed.
         */
        private RewardedAdLoadCallback createRvLoadCallback() {
            return new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    log("RewardedVideo onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    log("RewardedVideo onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }
            };
        }

        private RewardedInterstitialAdLoadCallback createRvIsLoadCallback() {
            return new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                    log("RewardedInterstitial onAdLoaded rewardedAd=" + rewardedInterstitialAd);
                    handleAdLoad(rewardedInterstitialAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    log("RewardedInterstitial onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }
            };
        }

        public void handleAdLoad(Object rewardedAd) {
            // The ad is stored before the ready flag is set, so anyone who sees the flag can find
            // the ad. A new load for the same unit replaces the previous object.
            mRewardedAds.put(adUnitId, rewardedAd);
            mAdUnitReadyStatus.put(adUnitId, true);
            if (callback != null) {
                callback.onRewardedVideoLoadSuccess();
            }
        }

        public void handleAdLoadFailed(@NonNull LoadAdError loadAdError) {
            // Drops any earlier ad for the unit. The raw SDK code and message are kept in the
            // error text next to the mapped code.
            mRewardedAds.remove(adUnitId);
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName,
                        loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode()
                                + ",message=" + loadAdError.getMessage()));
            }
        }
    }

    /**
     * isRis only selects the log prefix; every event is handled the same way for both rewarded
     * formats.
     */
    private FullScreenContentCallback createRvCallback(String adUnitId, boolean isRis,
                                                       RewardedVideoCallback callback) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log(getRewardedAdName(isRis) + " onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    // This event comes after show already removed the ready flag. The SDK code is
                    // translated by showError2Mint.
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName,
                            showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdShowedFullScreenContent");
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // Dropping the cached ad here ends its life in the adapter. Ended is reported
                // before Closed.
                mRewardedAds.remove(adUnitId);
                if (callback != null) {
                    callback.onRewardedVideoAdEnded();
                    callback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                log(getRewardedAdName(isRis) + " onAdImpression");
                // The ad is still in mRewardedAds at impression time, because it is removed only
                // on dismissal. That lets the paid listener be attached here. ShowSuccess carries
                // the price, so it is reported, before Started, when the paid event brings it.
                final Object ad = mRewardedAds.get(adUnitId);
                // One listener serves both ad types. If the ad was already removed, the listener
                // is created but attached to nothing, and neither ShowSuccess nor Started is sent.
                OnPaidEventListener paidListener = new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        log(getRewardedAdName(isRis) + " onPaidEvent value=" + adValue);
                        if (callback != null) {
                            callback.onRewardedVideoAdShowSuccess(getShowRevenue(adValue.getValueMicros()));
                            callback.onRewardedVideoAdStarted();
                        }
                    }
                };
                if (ad instanceof RewardedAd) {
                    ((RewardedAd) ad).setOnPaidEventListener(paidListener);
                } else if (ad instanceof RewardedInterstitialAd) {
                    ((RewardedInterstitialAd) ad).setOnPaidEventListener(paidListener);
                }
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                log(getRewardedAdName(isRis) + " onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onRewardedVideoAdClicked();
                }
            }
        };
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        // Null or empty ids give false. Otherwise only the shared ready-flag map is consulted, not
        // mRewardedAds.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }
    /*RewardedVideo end*/

    /*Interstitial start*/
    @Override
    public void loadInterstitialAd(Context context, String adUnitId, Map<String, Object> extras, InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        // Follows the same flow as the rewarded load: check, build the request, then cache and
        // flag on success, or remove and report on failure, with 245 for thrown exceptions.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String check = check(context, adUnitId);
                    if (!TextUtils.isEmpty(check)) {
                        if (callback != null) {
                            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, check));
                        }
                        return;
                    }

                    InterstitialAd.load(context, adUnitId,
                            createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    log("Interstitial onAdLoaded ad=" + interstitialAd);
                                    super.onAdLoaded(interstitialAd);
                                    // Caching before flagging matches handleAdLoad, so the flag
                                    // never points to a missing ad for long.
                                    mInterstitialAds.put(adUnitId, interstitialAd);
                                    mAdUnitReadyStatus.put(adUnitId, true);
                                    if (callback != null) {
                                        callback.onInterstitialAdLoadSuccess();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                    log("Interstitial onAdFailedToLoad error=" + adError);
                                    super.onAdFailedToLoad(adError);
                                    // A failed reload also drops any interstitial previously
                                    // loaded for the unit.
                                    mInterstitialAds.remove(adUnitId);
                                    if (callback != null) {
                                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName,
                                                loadError2Mint(adError.getCode()), "code=" + adError.getCode()
                                                        + ",message=" + adError.getMessage()));
                                    }
                                }
                            });

                } catch (Exception e) {
                    MLog.e(TAG, "Load Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName,
                                245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showInterstitialAd(Context context, String adUnitId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String check = check(context, adUnitId);
                    if (!TextUtils.isEmpty(check)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                    311, check));
                        }
                        return;
                    }

                    // Availability is tested through the ready flag. The null check further down
                    // covers a flag whose ad entry is gone.
                    if (!isInterstitialAdAvailable(adUnitId)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                    341, "No Ad Ready"));
                        }
                        return;
                    }

                    // Clearing the flag first makes availability false at once, while the ad
                    // object stays cached for the impression handler.
                    mAdUnitReadyStatus.remove(adUnitId);
                    InterstitialAd ad = mInterstitialAds.get(adUnitId);
                    if (ad != null) {
                        // The listener is attached before show, and a missing activity is reported
                        // with 351 instead of calling show.
                        ad.setFullScreenContentCallback(createInterstitialListener(adUnitId, callback));
                        Activity act = requireActivity(context);
                        if (act == null) {
                            if (callback != null) {
                                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                        351, "Show Unknown Internal Error"));
                            }
                        } else {
                            ad.show(act);
                        }
                    } else {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                    341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                                245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        // Like the rewarded check, this reads only the shared ready-flag map.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }
    /*Interstitial end*/

    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> dataMap,
                                   final CustomAdInitCallback callback) throws Exception {
        // Test device ids go into the global request configuration before initialize, so they
        // already apply to the first request.
        if (isTestMode(dataMap)) {
            List<String> testDeviceList = getTestDeviceList(dataMap);
            RequestConfiguration requestConfiguration =
                    MobileAds.getRequestConfiguration()
                            .toBuilder()
                            .setTestDeviceIds(testDeviceList)
                            .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Initialization uses the application context. The completion listener reports success
        // with getAdNetworkId, whatever the status contains.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                log("onInitializationComplete status=" + status);
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }

    /**
     * Interstitial counterpart of createRvCallback. Dismissal drops the cached ad and reports the
     * close, clicks are forwarded, and revenue comes from a paid listener attached at impression.
     */
    private FullScreenContentCallback createInterstitialListener(String adUnitId, InterstitialAdCallback callback) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log("Interstitial onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName,
                            showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("Interstitial onAdShowedFullScreenContent");
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log("Interstitial onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // The cached ad is removed only here, after the impression handler has had its
                // chance to attach the paid listener.
                mInterstitialAds.remove(adUnitId);
                if (callback != null) {
                    callback.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                log("Interstitial onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onInterstitialAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                log("Interstitial onAdImpression");
                // Show success carries the price, so it is reported when the paid event brings it.
                InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                if (interstitialAd != null) {
                    interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            log("Interstitial onPaidEvent value=" + adValue);
                            if (callback != null) {
                                callback.onInterstitialAdShowSuccess(getShowRevenue(adValue.getValueMicros()));
                            }
                        }
                    });
                }
                super.onAdImpression();
            }
        };
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            // Clears only the rewarded cache and the ready flags of those units; interstitials are
            // left to clearAdCache. Removing through the iterator is permitted on a
            // ConcurrentHashMap and does not fail if callbacks change the map meanwhile.
            Iterator<Map.Entry<String, Object>> entryIterator = mRewardedAds.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Object> nextEntry = entryIterator.next();
                String key = nextEntry.getKey();
                mAdUnitReadyStatus.remove(key);
                entryIterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
    }

    // Maps AdMob load error codes to mediation load error codes
    static int loadError2Mint(int error) {
        // Several SDK codes fold into one mediation code. Any code not listed, including 0, maps
        // to 251.
        switch (error) {
            case 1:
            case 8:
            case 10:
            case 11:
                return 211;
            case 2:
                return 221;
            case 3:
            case 9:
                return 261;
            default:
                return 251;
        }
    }

    // Maps AdMob show error codes to mediation show error codes
    static int showError2Mint(int error) {
        // Only SDK code 2 maps to 341, the same code used for the "No Ad Ready" show failures;
        // every other code gives 351.
        switch (error) {
            case 2:
                return 341;
            default:
                return 351;
        }
    }

    @Override
    public void clearAdCache() {
        // Runs the base cleanup first, then drops cached interstitials and their ready flags,
        // leaving rewarded ads cached.
        super.clearAdCache();
        try {
            Iterator<Map.Entry<String, InterstitialAd>> entryIterator = mInterstitialAds.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, InterstitialAd> nextEntry = entryIterator.next();
                String key = nextEntry.getKey();
                mAdUnitReadyStatus.remove(key);
                entryIterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "clearAdCache had Exception", e);
        }
    }

    private String getRewardedAdName(boolean isRis) {
        // Used only as a log prefix for the rewarded full-screen events.
        return isRis ? "RewardedInterstitial" : "RewardedVideo";
    }

}
