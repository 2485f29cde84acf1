/*
 * Connects the mediation layer to the Bigo ads SDK for SDK start-up, rewarded video and
 * interstitial ads. initSDKInternal builds an AdConfig from test mode, user age and gender, the
 * static extras and the "u" host rules, then reports success only from the SDK's onInitialized
 * hook. Each load method requests an ad for the slot, with an optional bid payload, and stores the
 * loaded ad in that format's map keyed by ad unit id. It also sets a readiness flag in mAdStatus,
 * which both formats share. Show removes the ad from its map, attaches a listener that forwards
 * events, clears the flag on impression or error, and destroys the ad on close or error. The
 * availability checks read that flag, and the interstitial check also drops expired ads.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdBid;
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

    /**
     * Readiness flag per ad unit id, shared by both formats. It is set true on load success and
     * false on impression, on a show error, or when an interstitial is found missing or expired.
     * clearAdCache empties it.
     */
    private final Map<String, Boolean> mAdStatus = new ConcurrentHashMap<>();

    /**
     * Loaded ads waiting to be shown, keyed by ad unit id. A second load for the same id replaces
     * the earlier entry, and show removes the entry before displaying it.
     */
    private final Map<String, RewardVideoAd> mRewardVideoAds = new ConcurrentHashMap<>();
    private final Map<String, InterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();

    /**
     * Static, so it is shared by every adapter instance. It is read only inside initSDKInternal,
     * so extras set after initialization never reach the AdConfig.
     */
    private static Map<String, String> sUserExtraData = null;

    /**
     * Extras key for a bid payload. BigoBanner, BigoNative and BigoSplash also read it from their
     * server maps.
     */
    static final String PAY_LOAD = "pay_load";

    @Override
    public String getMediationVersion() {
        return BigoAdSdk.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        return "4.4.0.1.9.12.0";
    }

    @Override
    public int getAdNetworkId() {
        // The same id is passed to onAdapterInitSucceed and returned by BigoBanner.getMediation.
        return 25;
    }

    public static void setExtraData(Map<String, String> extraData) {
        // Stores the given map as it is; passing null makes initialization skip the extras loop.
        sUserExtraData = extraData;
    }

    @Override
    public boolean isSDKInitSucceed() {
        return BigoAdSdk.isInitialized();
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> map, final CustomAdInitCallback callback) throws Throwable {
        AdConfig.Builder builder = new AdConfig.Builder();
        // isTestMode reads the same init map that supplies the "u" host rules below.
        if (isTestMode(map)) {
            builder.setDebug(true);
        }
        if (mUserAge != null) {
            builder.setAge(mUserAge);
        }

        // Gender is encoded as male to 2 and female to 1; any other value, including null, leaves
        // gender unset. The load methods use the same encoding.
        if ("male".equals(mUserGender)) {
            builder.setGender(2);
        } else if ("female".equals(mUserGender)) {
            builder.setGender(1);
        }

        if (sUserExtraData != null) {
            // An exception while copying stops the loop, so later entries are skipped, but it is
            // only printed and initialization continues.
            try {
                for (Map.Entry<String, String> entry : sUserExtraData.entrySet()) {
                    builder.addExtra(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The "u" value is added as the host_rules extra only when it is a non-empty String;
        // values of other types are ignored.
        if (map.containsKey("u")) {
            Object ruleObj = map.get("u");
            if (ruleObj instanceof String) {
                String ruleStr = (String) ruleObj;
                if (!TextUtils.isEmpty(ruleStr)) {
                    builder.addExtra("host_rules", ruleStr);
                }
            }
        }

        AdConfig config = builder.setAppId(mAppKey).build();
        // The callback is notified only from onInitialized. Exceptions thrown while building the
        // config or calling initialize reach the caller through the declared throws Throwable.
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
    public void clearAdCache() {
        super.clearAdCache();
        // After this runs, every availability check returns false until a new load succeeds.
        mAdStatus.clear();

        mRewardVideoAds.clear();
        mInterstitialAds.clear();
    }

    @Override
    public void setGDPRConsent(Context context, boolean consent) {
        super.setGDPRConsent(context, consent);
        BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, consent);
    }

    @Override
    public void setUSPrivacyLimit(Context context, boolean value) {
        super.setUSPrivacyLimit(context, value);
        // value 是否允许用户出售个人信息 TRUE 不允许 false 允许
        BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, !value);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
    }

    @Override
    public void loadRewardedVideo(Context context, final String adUnitId, Map<String, Object> extras, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        // A non-empty message from check aborts the load before any request is built and is
        // reported as a load-check error.
        String errorMsg = check(context, adUnitId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, errorMsg));
            }
            return;
        }

        RewardVideoAdRequest.Builder builder = new RewardVideoAdRequest.Builder().withSlotId(adUnitId);
        // A payload is used only when it is a String; otherwise the request goes out with just the
        // slot id.
        if (extras != null && extras.containsKey(PAY_LOAD)) {
            Object payload = extras.get(PAY_LOAD);
            if (payload instanceof String) {
                builder.withBid((String) payload);
            }
        }

        if (mUserAge != null) {
            builder.withAge(mUserAge);
        }

        if (mUserGender != null) {
            if ("male".equals(mUserGender)) {
                builder.withGender(2);
            } else if ("female".equals(mUserGender)) {
                builder.withGender(1);
            }
        }

        RewardVideoAdRequest rewardVideoAdRequest = builder.build();
        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onError(AdError error) {
                // A load error forwards Bigo's code and message and leaves the readiness flag
                // unchanged.
                log("onError: " + error.getMessage());
                if (callback != null) {
                    callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName, error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                log("onAdLoaded: " + adUnitId);
                // The ad is stored and flagged before the success callback, so an availability
                // check made inside that callback already sees it.
                mRewardVideoAds.put(adUnitId, rewardVideoAd);
                mAdStatus.put(adUnitId, true);
                if (callback != null) {
                    callback.onRewardedVideoLoadSuccess();
                }
            }
        }).build();

        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
    }

    @Override
    public void showRewardedVideo(Context context, final String adUnitId, final RewardedVideoCallback callback) {
        super.showRewardedVideo(context, adUnitId, callback);
        String errorMsg = check(context, adUnitId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, errorMsg));
            }
            return;
        }

        // Removing rather than reading means a second show for the same id finds null and reports
        // "rewardVideoAd is null".
        final RewardVideoAd rewardVideoAd = mRewardVideoAds.remove(adUnitId);
        if (rewardVideoAd != null) {
            // The listener is attached before show() so that no interaction events are missed.
            rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                @Override
                public void onAdError(AdError error) {
                    log("onAdError: " + error);
                    // A show error clears the flag, reports Bigo's code and message, and then
                    // destroys the ad, because it is no longer in the map.
                    mAdStatus.put(adUnitId, false);
                    if (callback != null) {
                        callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                "Rewarded Video", mAdapterName, error.getCode(), error.getMessage()));
                    }
                    rewardVideoAd.destroy();
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    // The impression clears the flag. The bid price is reported when the ad
                    // carries a bid, then started is signalled after show success.
                    mAdStatus.put(adUnitId, false);
                    if (callback != null) {
                        AdBid bid = rewardVideoAd.getBid();
                        if (bid != null) {
                            callback.onRewardedVideoAdShowSuccess(bid.getPrice());
                        } else {
                            callback.onRewardedVideoAdShowSuccess();
                        }
                        callback.onRewardedVideoAdStarted();
                    }
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    if (callback != null) {
                        callback.onRewardedVideoAdClicked();
                    }
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    if (callback != null) {
                        // Ended is reported before closed, and the ad is destroyed only after both
                        // callbacks have run.
                        callback.onRewardedVideoAdEnded();
                        callback.onRewardedVideoAdClosed();
                    }
                    rewardVideoAd.destroy();
                }

                @Override
                public void onAdRewarded() {
                    log("onAdRewarded");
                    if (callback != null) {
                        callback.onRewardedVideoAdRewarded();
                    }
                }
            });

            rewardVideoAd.show();
        } else {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, "rewardVideoAd is null"));
            }
        }


    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        // Reads only the flag. A null id or a missing entry gives false, and Boolean.TRUE.equals
        // also treats a null value as false.
        return adUnitId != null && mAdStatus.containsKey(adUnitId) && Boolean.TRUE.equals(mAdStatus.get(adUnitId));
    }


    @Override
    public void loadInterstitialAd(Context context, final String adUnitId, Map<String, Object> extras, final InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        // Follows the same path as the rewarded load, with interstitial types and callbacks.
        String errorMsg = check(context, adUnitId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, errorMsg));
            }
            return;
        }

        // As with rewarded, a String payload under PAY_LOAD turns this into a bid request.
        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder().withSlotId(adUnitId);
        if (extras != null && extras.containsKey(PAY_LOAD)) {
            Object payload = extras.get(PAY_LOAD);
            if (payload instanceof String) {
                builder.withBid((String) payload);
            }
        }

        if (mUserAge != null) {
            builder.withAge(mUserAge);
        }

        if (mUserGender != null) {
            if ("male".equals(mUserGender)) {
                builder.withGender(2);
            } else if ("female".equals(mUserGender)) {
                builder.withGender(1);
            }
        }

        InterstitialAdRequest interstitialAdRequest = builder.build();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder().withAdLoadListener(
                new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onError(AdError error) {
                        log("onError: " + error.getMessage());
                        if (callback != null) {
                            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName, error.getCode(), error.getMessage()));
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        log("onAdLoaded: " + adUnitId);
                        // The ad is stored and flagged before onInterstitialAdLoadSuccess, so the
                        // availability check passes inside that callback.
                        mInterstitialAds.put(adUnitId, interstitialAd);
                        mAdStatus.put(adUnitId, true);

                        if (callback != null) {
                            callback.onInterstitialAdLoadSuccess();
                        }
                    }
                }).build();

        interstitialAdLoader.loadAd(interstitialAdRequest);
    }

    @Override
    public void showInterstitialAd(Context context, final String adUnitId, final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);

        String errorMsg = check(context, adUnitId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, errorMsg));
            }
            return;
        }

        // This is a one-shot take: a repeat show for the same id reports "interstitialAd is null".
        final InterstitialAd interstitialAd = mInterstitialAds.remove(adUnitId);

        if (interstitialAd != null) {
            interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(AdError error) {
                    log("onAdError: " + error);
                    // The flag is cleared, the error is reported, and then the ad is destroyed.
                    mAdStatus.put(adUnitId, false);
                    if (callback != null) {
                        callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, error.getCode(), error.getMessage()));
                    }
                    interstitialAd.destroy();
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    // The impression clears the flag and reports the bid price when a bid is
                    // present, otherwise plain show success.
                    mAdStatus.put(adUnitId, false);
                    if (callback != null) {
                        AdBid bid = interstitialAd.getBid();
                        if (bid == null) {
                            callback.onInterstitialAdShowSuccess();
                        } else {
                            callback.onInterstitialAdShowSuccess(bid.getPrice());
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");

                    if (callback != null) {
                        callback.onInterstitialAdClick();
                    }
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    if (callback != null) {
                        // The ad is destroyed after the closed callback.
                        callback.onInterstitialAdClosed();
                    }
                    interstitialAd.destroy();
                }
            });

            interstitialAd.show();
        } else {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, "interstitialAd is null"));
            }
        }
    }

    // Maps a Bigo load error code to a mediation error code
    public int bigoLoadCode2MintCode(int bigoErrCode) {
        // For example, 1001 and 1002 both return 211, 1004 returns 261, and any unlisted code such
        // as 2000 falls to the default of 251.
        switch (bigoErrCode) {
            case 1001:
            case 1002:
                return 211;
            case 1003:
                return 221;
            case 1004:
                return 261;
            default:
                return 251;
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        try {
            // The flag is checked first, so unloaded or already shown ids return false without
            // touching the ad map.
            boolean status = adUnitId != null && mAdStatus.containsKey(adUnitId) && Boolean.TRUE.equals(mAdStatus.get(adUnitId));
            if (!status) {
                return false;
            }
            InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
            // A missing or expired ad is removed and its flag reset to false, so later calls fail
            // at the flag check. Any exception is printed and gives false.
            if (interstitialAd == null || interstitialAd.isExpired()) {
                mInterstitialAds.remove(adUnitId);
                mAdStatus.put(adUnitId, false);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
