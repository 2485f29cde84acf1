/*
 * Connects the mediation layer's interstitial and rewarded video calls to the MBridge SDK. A load
 * checks its input, stores the caller's callback under a "placement#unit" key, records whether the
 * extras carried a bid payload, and then gets or creates the matching handler. SDK events come
 * back through the listener methods. These rebuild the key from MBridgeIds and pass the event to
 * every callback stored for it, trying the rewarded list first. A show uses the bid mode from the
 * last load, clears availability, and either shows or reports "No Ad Ready"; init and privacy
 * settings run on the main thread.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the listener for every handler it creates, so each SDK event arrives here and is routed
 * by the placement and unit ids it carries.
 */
public class MintegralAdapter extends BaseAdsAdapter implements RewardVideoListener,
        NewInterstitialListener {
    private final String TAG = "MintegralAdapter";

    /**
     * Key in load extras whose value holds the bid response; a non-empty value switches the load
     * and the later show to the bid handlers. MintegralBanner, MintegralNative and MintegralSplash
     * read it from their server maps too.
     */
    static final String PAY_LOAD = "pay_load";
    /**
     * Ad type selectors for loadVideoAd and showVideoAd; any other value makes both methods do
     * nothing.
     */
    static final int AD_TYPE_INTERSTITIAL = 1;
    static final int AD_TYPE_REWARDED_VIDEO = 2;

    /**
     * Used to post SDK calls to the main looper when a privacy setter or init is invoked from
     * another thread.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Rewarded callbacks keyed by cacheKey(placement, unit). Listener events for a key reach every
     * callback in its list, and no method here removes entries, so a list grows with each distinct
     * callback that a load registers.
     */
    private final Map<String, List<RewardedVideoCallback>> mRewardedVideoCallbacks = new
            ConcurrentHashMap<>();
    /**
     * Non-bid rewarded handlers, one per cacheKey, created on the first load and reused by later
     * loads and shows of the same key.
     */
    private final Map<String, MBRewardVideoHandler> mRewardedVideoHandlers = new
            ConcurrentHashMap<>();
    /**
     * Bid rewarded handlers, kept apart from the non-bid ones so one key can hold one of each;
     * show picks between them using mBidAdUnits.
     */
    private final Map<String, MBBidRewardVideoHandler> mBidRewardedVideoHandlers = new
            ConcurrentHashMap<>();

    /**
     * Interstitial counterpart of mRewardedVideoCallbacks; the listener methods use it only when
     * the key has no rewarded entry.
     */
    private final Map<String, List<InterstitialAdCallback>> mInterstitialCallbacks = new
            ConcurrentHashMap<>();
    /**
     * Non-bid interstitial handlers per cacheKey, reused across loads of the same key.
     */
    private final Map<String, MBNewInterstitialHandler> mInterstitialHandlers = new
            ConcurrentHashMap<>();
    /**
     * Bid interstitial handlers per cacheKey, used when a load carried a payload.
     */
    private final Map<String, MBBidNewInterstitialHandler> mBidInterstitialHandlers = new
            ConcurrentHashMap<>();

    /**
     * One ready flag per cacheKey, shared by both ad types. It is set true on a load success
     * event, set false when a show starts, and read by both availability checks, so an
     * interstitial and a rewarded unit with the same ids share one flag.
     */
    private final Map<String, Boolean> mInsAvailable = new ConcurrentHashMap<>();

    /**
     * Raw adUnitId strings whose last load carried a bid payload. Unlike the other maps it is
     * keyed by the unsplit id, so "123" and "#123" share handlers (both give key "#123") but keep
     * separate bid flags.
     */
    private final ConcurrentHashMap<String, Boolean> mBidAdUnits = new ConcurrentHashMap<>();

    @Override
    public String getMediationVersion() {
        // Reads the SDK's static SDK_VERSION field by reflection; on any Throwable, such as the
        // field being absent, it falls back to the fixed string below.
        try {
            Field field = MBConfiguration.class.getDeclaredField("SDK_VERSION");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "MAL_16.3.21";
    }

    @Override
    public String getAdapterVersion() {
        return "16.3.21.1.9.2.1";
    }

    @Override
    public int getAdNetworkId() {
        return 14;
    }

    @Override
    public void setGDPRConsent(final Context context, final boolean isConsent) {
        super.setGDPRConsent(context, isConsent);
        // The base class is told first, even when context is null and the SDK is left unchanged.
        if (context == null) {
            return;
        }

        Runnable action = new Runnable() {
            @Override
            public void run() {
                setGDPRInMainThread(context, isConsent);
            }
        };
        // Applies the consent at once when already on the main thread, and otherwise posts it, so
        // the SDK call always happens on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            mMainThreadHandler.post(action);
        }
    }

    private void setGDPRInMainThread(Context context, boolean isConsent) {
        if (context == null) {
            return;
        }

        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // Consent true maps to status 1 and false to 0.
        int status = isConsent ? 1 : 0;
        sdk.setConsentStatus(context.getApplicationContext(), status);
    }

    @Override
    public void setUSPrivacyLimit(Context context, final boolean value) {
        super.setUSPrivacyLimit(context, value);
        // There is no context check here, because the SDK call below does not take a context.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                setUSPrivacyLimitInMainThread(value);
            }
        };
        // Same dispatch as setGDPRConsent: inline on the main thread, posted otherwise.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            mMainThreadHandler.post(action);
        }
    }

    private void setUSPrivacyLimitInMainThread(boolean value) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        if (sdk != null) {
            // The flag is passed straight through as the SDK's do-not-track status.
            sdk.setDoNotTrackStatus(value);
        }
    }

    @Override
    public boolean isSDKInitSucceed() {
        // Returns true only once the SDK's load status is COMPLETED; any other status, including
        // one still in progress, gives false.
        return MBridgeSDKFactory.getMBridgeSDK().getStatus() ==
                MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED;
    }

    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> localExtras,
            final CustomAdInitCallback callback) throws Exception {

        // The checks run in sequence and each failing one overwrites error, so the last failure
        // wins. An empty mAppKey leaves appKeyParts null and is therefore reported as "get appKey
        // and placement Id failed".
        String error = check(context);

        String[] appKeyParts = null;
        if (TextUtils.isEmpty(mAppKey)) {
            error = "get appKey failed";
        } else {
            // mAppKey must have the form "appId#appKey". For example, "1001#abc" splits into appId
            // "1001" and key "abc", while "a#b#c" gives three parts and fails the length check
            // below.
            appKeyParts = mAppKey.split("#");
        }
        if (context == null) {
            error = "context is null";
        }

        if (appKeyParts == null || appKeyParts.length != 2) {
            error = "get appKey and placement Id failed";
        }

        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(),
                        AdapterErrorBuilder.buildInitError("", mAdapterName, error));
            }
            return;
        }
        String appId = appKeyParts[0];
        String appKey = appKeyParts[1];

        final MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built on the calling thread; only the init call itself moves to
        // the main thread.
        final Map<String, String> configurationMap = sdk.getMBConfigurationMap(appId, appKey);

        Runnable initAction = new Runnable() {
            @Override
            public void run() {
                initSDKOnMainThread(sdk, context, configurationMap, callback);
            }
        };

        // Posts init when off the main thread and runs it inline otherwise; either way the
        // callback is answered later, from the SDK's init listener.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mMainThreadHandler.post(initAction);
        } else {
            initAction.run();
        }
    }

    private void initSDKOnMainThread(MBridgeSDK sdk, final Context context,
            final Map<String, String> configurationMap,
            final CustomAdInitCallback callback) {
        // The context is checked again here because this may run after a post; a null context is
        // reported with code 151.
        if (context == null) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(),
                        AdapterErrorBuilder.buildInitError("", mAdapterName,
                                151, "context is null"));
            }

            return;
        }

        // Passes the application context rather than the caller's context, and reports each SDK
        // success or failure to the callback with code 151 on failure.
        sdk.init(configurationMap, context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                log("onInitSuccess");
                if (callback != null) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }

            @Override
            public void onInitFail(String message) {
                log("onInitFail message=" + message);
                if (callback != null) {
                    callback.onAdapterInitFailed(getAdNetworkId(),
                            AdapterErrorBuilder.buildInitError("", mAdapterName,
                                    151, message));
                }
            }
        });
    }


    @Override
    public void loadInterstitialAd(final Context context, String adUnitId,
            Map<String, Object> extras, InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);

        // Input check failures go to the caller's callback, and nothing is registered or loaded.
        String error = check(context, adUnitId);
        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError("Interstitial",
                                mAdapterName, error));
            }
            return;
        }

        String payload = null;
        // The payload is the string form of the extras value; when the key is absent it stays null
        // and the non-bid path is taken.
        if (extras != null && extras.containsKey(PAY_LOAD)) {
            payload = String.valueOf(extras.get(PAY_LOAD));
        }

        String[] ids = splitPlacementAndUnit(adUnitId);
        // The callback is stored before loading so that SDK events for this key can reach it.
        addCallback(ids[0], ids[1], mInterstitialCallbacks, callback);

        // The bid flag is reset on every load, so a later show always follows the mode of the most
        // recent load of this adUnitId.
        final boolean bid = !TextUtils.isEmpty(payload);
        if (bid) {
            mBidAdUnits.put(adUnitId, true);
        } else {
            mBidAdUnits.remove(adUnitId);
        }

        final String placementId = ids[0];
        final String unitId = ids[1];
        loadVideoAd(context, placementId, unitId, payload, AD_TYPE_INTERSTITIAL);
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        // Empty ids answer false; otherwise the result is the shared flag for the key, where a
        // missing entry counts as false.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        String[] ids = splitPlacementAndUnit(adUnitId);
        return Boolean.TRUE.equals(mInsAvailable.get(cacheKey(ids[0], ids[1])));
    }

    @Override
    public void showInterstitialAd(final Context context, String adUnitId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        String error = check(context, adUnitId);
        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(
                        AdapterErrorBuilder.buildShowError("Interstitial",
                                mAdapterName, error));
            }
            return;
        }

        String[] ids = splitPlacementAndUnit(adUnitId);
        final String placementId = ids[0];
        final String unitId = ids[1];

        // Bid mode comes from the last load of this exact adUnitId string.
        final boolean bid = mBidAdUnits.containsKey(adUnitId);

        // Availability is cleared before showing, whatever the outcome, so a second show needs a
        // new load success first.
        mInsAvailable.put(cacheKey(placementId, unitId), false);
        // The callback passed to this method is used only for the input check above; show events
        // go to the callbacks registered by earlier loads of this key.
        showVideoAd(placementId, unitId, bid, AD_TYPE_INTERSTITIAL, null);
    }

    @Override
    public void loadRewardedVideo(final Context context, String adUnitId,
            Map<String, Object> extras, RewardedVideoCallback callback) {
        // Mirrors loadInterstitialAd, using the rewarded callback map and the rewarded handler
        // types.
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        String error = check(context, adUnitId);
        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError("Rewarded Video",
                                mAdapterName, error));
            }
            return;
        }

        String payload = null;
        if (extras != null && extras.containsKey(PAY_LOAD)) {
            payload = String.valueOf(extras.get(PAY_LOAD));
        }

        String[] ids = splitPlacementAndUnit(adUnitId);
        addCallback(ids[0], ids[1], mRewardedVideoCallbacks, callback);

        final boolean bid = !TextUtils.isEmpty(payload);
        if (bid) {
            mBidAdUnits.put(adUnitId, true);
        } else {
            mBidAdUnits.remove(adUnitId);
        }

        final String placementId = ids[0];
        final String unitId = ids[1];
        loadVideoAd(context, placementId, unitId, payload, AD_TYPE_REWARDED_VIDEO);
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        String[] ids = splitPlacementAndUnit(adUnitId);
        // Reads the same mInsAvailable flag that the interstitial check uses.
        return Boolean.TRUE.equals(mInsAvailable.get(cacheKey(ids[0], ids[1])));
    }

    @Override
    public void showRewardedVideo(final Context context, String adUnitId, RewardedVideoCallback callback) {
        super.showRewardedVideo(context, adUnitId, callback);
        String error = check(context, adUnitId);
        if (!TextUtils.isEmpty(error)) {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(
                        AdapterErrorBuilder.buildShowError("Rewarded Video",
                                mAdapterName, error));
            }
            return;
        }

        final boolean bid = mBidAdUnits.containsKey(adUnitId);

        // The custom device id is passed to the SDK show as the reward id; interstitial shows pass
        // null instead.
        String rewardId = MintAds.getCustomDeviceId();

        String[] ids = splitPlacementAndUnit(adUnitId);
        final String placementId = ids[0];
        final String unitId = ids[1];

        // Clears availability before the show attempt, as the interstitial show does.
        mInsAvailable.put(cacheKey(placementId, unitId), false);
        showVideoAd(placementId, unitId, bid, AD_TYPE_REWARDED_VIDEO, rewardId);
    }

    // RewardVideoListener start
    @Override
    public void onVideoLoadSuccess(MBridgeIds id) {
        log("onVideoLoadSuccess id=" + id);
        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());

        // The flag is set before callbacks run, so an availability check made inside a
        // load-success callback already sees true.
        mInsAvailable.put(key, true);

        // Rewarded callbacks take precedence; interstitial callbacks for the same key are told
        // only when the key has no rewarded entry.
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            callback.onRewardedVideoLoadSuccess();
                        }
                    });
        } else if(mInterstitialCallbacks.containsKey(key)){
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds id) {
        // Only logs; availability and load success come from onVideoLoadSuccess and
        // onResourceLoadSuccess.
        log("onLoadSuccess id=" + id);
    }

    @Override
    public void onVideoLoadFail(MBridgeIds id, final String message) {
        log("onVideoLoadFail id=" + id + " message=" + message);
        if (id == null) {
            return;
        }

        // A failed load leaves mInsAvailable unchanged and is reported with code 251 and the SDK
        // message.
        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            callback.onRewardedVideoLoadFailed(
                                    AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                            mAdapterName,
                                            251,
                                            message));
                        }
                    });
        } else if(mInterstitialCallbacks.containsKey(key)){
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadFailed(
                            AdapterErrorBuilder.buildLoadError("Interstitial",
                                    mAdapterName,
                                    251,
                                    message));
                }
            });
        }
    }

    @Override
    public void onAdShow(MBridgeIds id) {
        log("onAdShow id=" + id);
        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            // From this single SDK event, rewarded callbacks learn of the show
                            // success and then of the playback start, in that order.
                            callback.onRewardedVideoAdShowSuccess();
                            callback.onRewardedVideoAdStarted();
                        }
                    });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdShowSuccess();
                }
            });
        }
    }

    @Override
    public void onAdClose(MBridgeIds id, final RewardInfo rewardInfo) {
        log("onAdClose id=" + id + " rewardInfo=" + rewardInfo);
        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            // The reward is reported before the close, and only when the SDK marks
                            // the view complete; a null rewardInfo counts as not complete.
                            if ( rewardInfo != null && rewardInfo.isCompleteView()){
                                callback.onRewardedVideoAdRewarded();
                            }
                            callback.onRewardedVideoAdClosed();
                        }
                    });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClosed();
                }
            });
        }
    }

    @Override
    public void onShowFail(MBridgeIds id, final String message) {
        log("onShowFail id=" + id + " message=" + message);
        // SDK show failures use code 351, while shows that never reached the SDK use 341 through
        // showFailedWithNotReady.
        callbackShowFailed(id, 351, message);
    }

    @Override
    public void onVideoAdClicked(MBridgeIds id) {
        log("onVideoAdClicked id=" + id);

        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            callback.onRewardedVideoAdClicked();
                        }
                    });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClick();
                }
            });
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds id) {
        // Only logs; the reward decision is made in onAdClose from the RewardInfo.
        log("onVideoComplete id=" + id);
    }

    @Override
    public void onEndcardShow(MBridgeIds id) {
        log("onEndcardShow id=" + id);
        // The end card is reported to rewarded callbacks as the video's end; interstitial
        // callbacks are not told.
        callback(cacheKey(id.getPlacementId(), id.getUnitId()), mRewardedVideoCallbacks,
                new CallbackMapper<RewardedVideoCallback>() {
                    @Override
                    public void onGetCallback(RewardedVideoCallback callback) {
                        callback.onRewardedVideoAdEnded();
                    }
                });
    }

    // RewardVideoListener end

    // NewInterstitialListener start
    @Override
    public void onAdCloseWithNIReward(MBridgeIds id, RewardInfo rewardInfo) {
        // Only logs this close; onAdClose is the method that passes closes on to callbacks.
        log("onAdCloseWithIVReward id=" + id + " rewardInfo=" + rewardInfo);
    }

    @Override
    public void onAdClicked(MBridgeIds id) {
        // Same routing as onVideoAdClicked, for the click event of the interstitial listener.
        log("onVideoAdClicked id=" + id);

        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks,
                    new CallbackMapper<RewardedVideoCallback>() {
                        @Override
                        public void onGetCallback(RewardedVideoCallback callback) {
                            callback.onRewardedVideoAdClicked();
                        }
                    });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClick();
                }
            });
        }
    }

    /**
     * Campaign loading is ignored; interstitial readiness is taken from onResourceLoadSuccess.
     */
    @Override
    public void onLoadCampaignSuccess(MBridgeIds id) {
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds id) {
        log("onInterstitialLoadSuccess id=" + id);
        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());

        // Sets the shared ready flag just as onVideoLoadSuccess does, but only interstitial
        // callbacks are notified here.
        mInsAvailable.put(key, true);

        if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks,
                    new CallbackMapper<InterstitialAdCallback>()
                    {
                        @Override public void onGetCallback(InterstitialAdCallback cb)
                        {
                            cb.onInterstitialAdLoadSuccess();
                        }
                    });
        }
    }

    @Override
    public void onResourceLoadFail(MBridgeIds id, final String message) {
        log("onInterstitialLoadFail id=" + id + " message=" + message);
        if (id == null) {
            return;
        }

        // Resource load failures reach interstitial callbacks only, with code 251.
        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks,
                    new CallbackMapper<InterstitialAdCallback>()
                    {
                        @Override public void onGetCallback(InterstitialAdCallback cb)
                        {
                            cb.onInterstitialAdLoadFailed(
                                    AdapterErrorBuilder.buildLoadError("Interstitial",
                                            mAdapterName,
                                            251,
                                            message));
                        }
                    });
        }
    }

    // NewInterstitialListener end

    private void callbackShowFailed(MBridgeIds id, int errorCode, final String message) {
        // Null ids are ignored; otherwise the rewarded list is tried before the interstitial list,
        // as in the event methods.
        if (id == null) {
            return;
        }

        String key = cacheKey(id.getPlacementId(), id.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override public void onGetCallback(RewardedVideoCallback callback) {
                    callback.onRewardedVideoAdShowFailed(
                            AdapterErrorBuilder.buildShowError("Rewarded Video",
                                    mAdapterName, errorCode,
                                    message));
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdShowFailed(
                            AdapterErrorBuilder.buildShowError("Interstitial",
                                    mAdapterName, errorCode,
                                    message));
                }
            });
        }
    }

    /**
     * Turns "placement#unit" into its two parts; an id without "#" or with more than one comes
     * back whole as the unit with an empty placement. For example, "p1#u1" gives ["p1","u1"], "u1"
     * gives ["","u1"], and "a#b#c" gives ["","a#b#c"]; an empty or null id returns ["", adUnit].
     */
    static String[] splitPlacementAndUnit(final String adUnit) {
        if (TextUtils.isEmpty(adUnit)) {
            return new String[] { "", adUnit
            };
        } else {
            String placementId = "";
            String unitId = adUnit;
            if (adUnit.contains("#")) {
                String[] ids = adUnit.split("#");
                if (ids.length == 2) {
                    placementId = ids[0];
                    unitId = ids[1];
                }
            }

            return new String[] { placementId, unitId
            };
        }
    }

    /**
     * Skips null callbacks and creates a list of capacity 1 on first use. A callback already in
     * the list (by equals) is not added again, so reloading with the same callback does not repeat
     * its events.
     */
    private <T> void addCallback(String placementId, String unitId, Map<String, List<T>> map, T callback) {
        if (callback == null) {
            return;
        }

        String key = cacheKey(placementId, unitId);
        List<T> callbacks = map.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList<>(1);
            map.put(key, callbacks);
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Picks one of four handler maps from the payload and the ad type, gets or creates the handler
     * for the key, and starts a bid or plain load. A new handler is built with the context of the
     * load that created it and registers this adapter as its listener; later loads reuse it.
     */
    void loadVideoAd(Context context, String placementId, String unitId, String payload,
            int adType) {
        // A null context skips the load without telling any callback.
        if (context == null) {
            return;
        }

        String key = cacheKey(placementId, unitId);
        if (!TextUtils.isEmpty(payload)) {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBBidNewInterstitialHandler handler = mBidInterstitialHandlers.get(key);
                if (handler == null) {
                    handler = new MBBidNewInterstitialHandler(context, placementId, unitId);
                    handler.setInterstitialVideoListener(this);
                    mBidInterstitialHandlers.put(key, handler);
                }

                handler.loadFromBid(payload);
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBBidRewardVideoHandler handler = mBidRewardedVideoHandlers.get(key);
                if (handler == null) {
                    handler = new MBBidRewardVideoHandler(context, placementId, unitId);
                    handler.setRewardVideoListener(this);
                    mBidRewardedVideoHandlers.put(key, handler);
                }

                handler.loadFromBid(payload);
            }
        } else {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBNewInterstitialHandler handler = mInterstitialHandlers.get(key);
                if (handler == null) {
                    handler = new MBNewInterstitialHandler(context, placementId, unitId);
                    handler.setInterstitialVideoListener(this);
                    mInterstitialHandlers.put(key, handler);
                }

                handler.load();
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBRewardVideoHandler handler = mRewardedVideoHandlers.get(key);
                if (handler == null) {
                    handler = new MBRewardVideoHandler(context, placementId, unitId);
                    handler.setRewardVideoListener(this);
                    mRewardedVideoHandlers.put(key, handler);
                }

                handler.load();
            }
        }
    }

    /**
     * Looks up the handler in the same map the load used, chosen by bid and adType. A missing
     * handler, or one that is not ready, leads to a 341 show failure instead of a show.
     */
    void showVideoAd(String placementId, String unitId, boolean bid, int adType, String rewardId) {
        String key = cacheKey(placementId, unitId);
        if (bid) {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBBidNewInterstitialHandler handler = mBidInterstitialHandlers.get(key);
                if (handler == null || !handler.isBidReady()) {
                    showFailedWithNotReady(placementId, unitId);
                } else {
                    handler.showFromBid();
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBBidRewardVideoHandler handler = mBidRewardedVideoHandlers.get(key);
                if (handler == null || !handler.isBidReady()) {
                    showFailedWithNotReady(placementId, unitId);
                } else {
                    handler.showFromBid(rewardId);
                }
            }
        } else {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBNewInterstitialHandler handler = mInterstitialHandlers.get(key);
                if (handler == null || !handler.isReady()) {
                    showFailedWithNotReady(placementId, unitId);
                } else {
                    handler.show();
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBRewardVideoHandler handler = mRewardedVideoHandlers.get(key);
                if (handler == null || !handler.isReady()) {
                    showFailedWithNotReady(placementId, unitId);
                } else {
                    handler.show(rewardId);
                }
            }
        }
    }

    private void showFailedWithNotReady(String placementId, String unitId) {
        // Builds MBridgeIds by hand so the not-ready case goes through the same key lookup and
        // callback routing as an SDK show failure.
        MBridgeIds ids = new MBridgeIds();
        ids.setPlacementId(placementId);
        ids.setUnitId(unitId);
        callbackShowFailed(ids, 341, "No Ad Ready");
    }

    /**
     * Joins the ids with "#": ("p1","u1") gives "p1#u1" and ("","u1") gives "#u1". String
     * concatenation writes a null part as "null".
     */
    private String cacheKey(String placementId, String unitId) {
        return "" + placementId + "#" + unitId;
    }

    /**
     * Runs the mapper on each callback stored for the key, in the order they were registered; null
     * arguments or a missing or empty list do nothing.
     */
    private <T> void callback(String key, Map<String, List<T>> callbackMap, CallbackMapper<T> runner) {
        if (key == null || callbackMap == null || runner == null) {
            return;
        }

        List<T> callbacks = callbackMap.get(key);
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }

        for (T callback : callbacks) {
            runner.onGetCallback(callback);
        }
    }

    /**
     * The per-event action that callback() applies to each stored callback, so one dispatcher
     * serves both callback types.
     */
    interface CallbackMapper<T> {
        void onGetCallback(T callback);
    }
}
