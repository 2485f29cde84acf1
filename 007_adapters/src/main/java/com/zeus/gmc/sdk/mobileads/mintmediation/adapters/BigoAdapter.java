/*
 * Connects the mediation layer's rewarded-video and interstitial calls to the Bigo ads SDK.
 * Initialization builds an SDK config from the inherited app key and reports success once the SDK
 * calls back, and the consent setters forward the GDPR and US privacy flags. Each load first
 * validates the context and unit id. It then asks a Bigo loader for an ad and, on success, caches
 * the ad per unit id and marks the unit available in one status map shared by both formats. Show
 * looks up the cached ad, attaches a listener that turns Bigo events into mediation callbacks, and
 * clears availability on impression or playback error.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.adapters.bigo.BuildConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoAdapter extends BaseAdsAdapter {
    @Override
    public String getMediationVersion() {
        return BigoAdSdk.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getAdNetworkId() {
        // Fixed network id, also passed to onAdapterInitSucceed so the caller can match the init
        // result to this adapter.
        return 25;
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> dataMap, final CustomAdInitCallback callback) throws Throwable {
        AdConfig.Builder builder = new AdConfig.Builder();
        // The SDK is configured with the adapter's app key as its app id, in debug mode only in a
        // debug build.
        AdConfig config = builder.setAppId(mAppKey).setDebug(BuildConfig.DEBUG).build();
        // Success is reported only from onInitialized, and no failure callback is wired here, so
        // the init callback runs only if the SDK calls back. Anything thrown synchronously leaves
        // through the throws clause.
        BigoAdSdk.initialize(context, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                log("BigoAdSdk onInitialized");
                if (callback != null) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }

    @Override
    public void setGDPRConsent(Context context, boolean consentState) {
        super.setGDPRConsent(context, consentState);
        BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, consentState);
    }


    @Override
    public void setUSPrivacyLimit(Context context, boolean limitState) {
        super.setUSPrivacyLimit(context, limitState);
        // Bigo takes a consent value rather than a limit flag, so the flag is inverted: limitState
        // true sends consent false, and false sends true.
        BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, !limitState);
    }

    /**
     * ---------- RewardVideo ----------
     */

    private final Map<String, Boolean> mAdStatus = new ConcurrentHashMap<>();
    /**
     * Holds the most recently loaded rewarded ad for each unit id. An entry changes only when the
     * next successful load for that unit overwrites it, and showing does not remove it.
     * Availability is tracked separately in the status map just above, which interstitial loads
     * also write to.
     */
    private final Map<String, RewardVideoAd> mRewardVideoAds = new ConcurrentHashMap<>();

    @Override
    public void loadRewardedVideo(Context context, final String adUnitId, Map<String, Object> dataMap, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, dataMap, callback);
        // check returns a message when the context or unit id is unusable, and an empty or null
        // result lets the request proceed. On a message, the callback gets a check error and no
        // request is sent.
        String checkError = check(context, adUnitId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, checkError));
            }
            return;
        }

        // 1、build request
        RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder().withSlotId(adUnitId).build();

        // 2、build ad loader
        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onError(AdError adError) {
                log("onError: " + adError.getMessage());
                // Load failed
                if (callback != null) {
                    callback.onRewardedVideoLoadFailed(
                            AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName, adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                // Load successfully
                log("onAdLoaded: " + adUnitId);
                // The ad is cached before the flag is set and before the callback fires, so a
                // caller that reacts to load success by checking availability and showing finds
                // both in place. Example: a load for "u1" succeeds, giving mAdStatus {u1=true},
                // and isRewardedVideoAvailable("u1") returns true.
                mRewardVideoAds.put(adUnitId, rewardVideoAd);
                mAdStatus.put(adUnitId, true);
                if (null != callback) {
                    callback.onRewardedVideoLoadSuccess();
                }
            }
        }).build();

        // 3、load ad
        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
    }

    @Override
    public void showRewardedVideo(Context context, final String adUnitId, final RewardedVideoCallback callback) {
        super.showRewardedVideo(context, adUnitId, callback);
        String checkError = check(context, adUnitId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, checkError));
            }
            return;
        }
        // Only the ad cached by the last successful load is consulted here, not the availability
        // flag.
        RewardVideoAd rewardVideoAd = mRewardVideoAds.get(adUnitId);
        if (null != rewardVideoAd) {
            // The listener is attached before show() so that events raised during playback reach
            // this call's callback.
            rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                @Override
                public void onAdRewarded() {
                    log("onAdRewarded");
                    if (null != callback) {
                        callback.onRewardedVideoAdRewarded();
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // A playback error clears availability, so the unit must load again before it
                    // reports available.
                    log("onAdError: " + adError);
                    // Play failed
                    mAdStatus.put(adUnitId, false);
                    if (null != callback) {
                        callback.onRewardedVideoAdShowFailed(
                                AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, adError.getCode(), adError.getMessage()));
                    }
                }

                @Override
                public void onAdImpression() {
                    // Start to play
                    log("onAdImpression");
                    // Availability is cleared at impression, the point where the ad counts as
                    // shown. Show success is reported here rather than in onAdOpened, which is
                    // left empty.
                    mAdStatus.put(adUnitId, false);
                    if (null != callback) {
                        callback.onRewardedVideoAdShowSuccess();
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    if (null != callback) {
                        callback.onRewardedVideoAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    if (null != callback) {
                        callback.onRewardedVideoAdClosed();
                    }
                }
            });

            // Play the ad
            rewardVideoAd.show();
        } else {
            // Reached when no load for this unit id has succeeded, including when every load
            // failed.
            if (null != callback) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, "rewardVideoAd is null"));
            }
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        // The null check is needed because ConcurrentHashMap throws on a null key. A missing or
        // false entry yields false. Interstitial loads and shows write the same map, so the result
        // reflects the latest event of either format for this unit id.
        return adUnitId != null && mAdStatus.containsKey(adUnitId) && Boolean.TRUE.equals(mAdStatus.get(adUnitId));
    }

    /**
     * ---------- Interstitial ----------
     */

    private final Map<String, InterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();

    @Override
    public void loadInterstitialAd(Context context, final String adUnitId, Map<String, Object> dataMap, final InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, dataMap, callback);
        String checkError = check(context, adUnitId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, checkError));
            }
            return;
        }

        // 1、build request
        InterstitialAdRequest interstitialAdRequest = new InterstitialAdRequest.Builder().withSlotId(adUnitId).build();

        // 2、build ad loader
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder().withAdLoadListener(new AdLoadListener<InterstitialAd>() {

            @Override
            public void onError(AdError adError) {
                // Load failed
                log("onError: " + adError.getMessage());
                if (null != callback) {
                    callback.onInterstitialAdLoadFailed(
                            AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName, adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Load successfully
                log("onAdLoaded: " + adUnitId);
                // Stored in the interstitial cache but flagged in the same status map the rewarded
                // path uses.
                mInterstitialAds.put(adUnitId, interstitialAd);
                mAdStatus.put(adUnitId, true);
                if (null != callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            }
        }).build();

        // 3、load ad
        interstitialAdLoader.loadAd(interstitialAdRequest);
    }

    @Override
    public void showInterstitialAd(Context context, final String adUnitId, final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        String checkError = check(context, adUnitId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, checkError));
            }
            return;
        }
        // As in the rewarded path, only the cached ad is checked here, not the flag.
        InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
        if (null != interstitialAd) {
            interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(AdError adError) {
                    // Play failed
                    log("onAdError: " + adError);
                    mAdStatus.put(adUnitId, false);
                    if (null != callback) {
                        callback.onInterstitialAdShowFailed(
                                AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, adError.getCode(), adError.getMessage()));
                    }
                }

                @Override
                public void onAdImpression() {
                    // Start to play
                    log("onAdImpression");
                    // Impression marks the ad consumed and reports show success; onAdOpened below
                    // does nothing.
                    mAdStatus.put(adUnitId, false);
                    if (null != callback) {
                        callback.onInterstitialAdShowSuccess();
                    }
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    if (null != callback) {
                        callback.onInterstitialAdClick();
                    }
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    if (null != callback) {
                        callback.onInterstitialAdClosed();
                    }
                }
            });
            // The listener was set first so that early events are not missed.
            interstitialAd.show();
        } else {
            if (null != callback) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, "interstitialAd is null"));
            }
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        // Same lookup as isRewardedVideoAvailable because both formats share mAdStatus, so a
        // successful rewarded load for the same unit id also makes this true.
        return adUnitId != null && mAdStatus.containsKey(adUnitId) && Boolean.TRUE.equals(mAdStatus.get(adUnitId));
    }
}
