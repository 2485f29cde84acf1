/*
 * Connects the mediation layer to the InMobi SDK for banner and full-screen (interstitial or
 * rewarded) ads, including bidding before a load. Each SDK ad object is paired with a wrapper that
 * acts as its SDK event listener and forwards events to the mediation callbacks. Wrappers are
 * cached in two concurrent maps keyed by instance key or placement id, so a later load reuses the
 * wrapper that was bid on. Bid, load and destroy requests are posted to the main thread. A bid
 * preloads through the SDK preload manager and reports its price from the fetch callback, and a
 * later load goes through the preload manager only if that fetch succeeded.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.BidCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.bid.MintBidResponse;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single shared instance obtained through getInstance; it holds both wrapper caches and the
 * main-thread handler.
 */
public class InMobiSingleton {
    public static final String TAG = "InMobiSingleton";
    /**
     * Values for the adType argument of loadFullScreenAd, which decide the callback setter used;
     * they are a separate scheme from the ad_type constants below, although the numbers overlap.
     */
    public static final int FULL_SCREEN_INTERSTITIAL_AD = 1;
    public static final int FULL_SCREEN_REWARDED_AD = 2;

    /**
     * Values read from the "ad_type" entry of bid params in executeAdBid; only BANNER, VIDEO and
     * INTERSTITIAL lead to a bid.
     */
    public static final int BANNER = 0;
    public static final int NATIVE = 1;
    public static final int VIDEO = 2;
    public static final int INTERSTITIAL = 3;
    public static final int SPLASH = 4;
    public static final int NATIVE_ICON = 5;
    public static final int REWARDED_INTERSTITIAL = 6;
    public static final int NATIVE_BANNER = 7;


    // banner ads keyed by InstanceKey or placement id
    private final Map<String, InMobiBannerAdWrapper> mBannerAds = new ConcurrentHashMap<>();
    // full screen ads keyed by InstanceKey or placement id
    private final Map<String, InMobiFullScreenAdWrapper> mFullScreenAds = new ConcurrentHashMap<>();

    /**
     * Bid, load and destroy work is posted here so SDK objects are created and driven on the main
     * thread, and those cache writes run one after another in post order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Private so that the holder below is the only place an instance is created.
     */
    private InMobiSingleton() {
    }

    public static InMobiSingleton getInstance() {
        return InmobiSingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    static class InmobiSingletonHolder {
        static final InMobiSingleton INSTANCE = new InMobiSingleton();
    }

    /**
     * The null checks throw synchronously to the caller; everything after them runs later on the
     * main thread and reports only through the callback. The cache lookup uses placement_id, while
     * createBanner stores under parseInsKey, which prefers InstanceKey when present.
     */
    void executeAdBid(final Context context, final Map<String, Object> bidParams,
                      final BidCallback callback) throws IllegalArgumentException {
        MLog.v(TAG, "executeAdBid " + bidParams);
        if (callback == null || bidParams == null) {
            String errMsg = "callback or bid params is null";
            MLog.e(TAG, errMsg);
            throw new IllegalArgumentException(errMsg);
        }

        Object adTypeObj = bidParams.get("ad_type");
        if (adTypeObj == null) {
            String errMsg = "adType is null";
            MLog.e(TAG, errMsg);
            throw new IllegalArgumentException(errMsg);
        }
        // Unboxes an Integer; a value of any other type throws ClassCastException here, on the
        // caller's thread, before anything is posted.
        int adType = (int) adTypeObj;
        String placementId = (String) bidParams.get("placement_id");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InMobiBidAdWrapper bidAdWrapper = null;
                    // VIDEO and INTERSTITIAL share the full-screen path. The listed unsupported
                    // types and unknown values fail through the callback, and return skips the bid
                    // call.
                    switch (adType) {
                        case VIDEO:
                        case INTERSTITIAL:
                            bidAdWrapper = mFullScreenAds.get(placementId);
                            if (bidAdWrapper == null) {
                                bidAdWrapper = createFullScreenAd(context, placementId);
                            }
                            break;
                        case BANNER:
                            bidAdWrapper = mBannerAds.get(placementId);
                            if (bidAdWrapper == null) {
                                bidAdWrapper = createBanner(context, bidParams);
                            }
                            break;
                        case NATIVE:
                        case SPLASH:
                        case NATIVE_ICON:
                        case REWARDED_INTERSTITIAL:
                        case NATIVE_BANNER:
                            callback.bidFailed("Ad type not support");
                            return;
                        default:
                            callback.bidFailed("Unknown ad type " + adType);
                            return;
                    }
                    // Starts an SDK preload; the result arrives later through the wrapper's
                    // onAdFetchSuccessful or onAdFetchFailed, which reach the callback through
                    // InMobiBidAdHelper.
                    bidAdWrapper.bid(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    String errMsg = e.getMessage();
                    if (errMsg == null) {
                        errMsg = e.toString();
                    }
                    callback.bidFailed(errMsg);
                }
            }
        });
    }

    /**
     * Returns silently with no listener because there is nowhere to report. A cached wrapper is
     * reused so a banner that was bid on keeps its bid state and loads the preloaded ad.
     */
    void loadBanner(final Context context, final Map<String, String> params,
                    final AdapterBannerAdListener listener) {
        MLog.v(TAG, "loadBanner " + params);
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InMobiBannerAdWrapper ad = null;
                String errMsg = null;
                try {
                    String insKey = parseInsKey(params);
                    ad = mBannerAds.get(insKey);
                    if (ad == null) {
                        ad = createBanner(context, params);
                    }
                } catch (IllegalArgumentException e) {
                    errMsg = e.getMessage();
                }
                if (ad != null) {
                    ad.load(listener);
                } else {
                    if (errMsg == null) {
                        errMsg = "unknown";
                    }
                    // Example: placement_id "abc" makes parseInMobiAdUnitId return -1,
                    // createBanner throws "Inmobi placement id illegal", and the listener gets
                    // onLoadFailed(251, that message).
                    listener.onLoadFailed(251, errMsg);
                }
            }
        });
    }

    /**
     * Posted, so it runs after loads queued earlier. Each SDK banner is destroyed and the cache
     * emptied, so the next load or bid creates a new banner.
     */
    void destroyAllBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (InMobiBannerAdWrapper ad : mBannerAds.values()) {
                    ad.destroy();
                }
                mBannerAds.clear();
            }
        });
    }

    /**
     * Returns silently without a callback. adapterName is set only on a wrapper created here; a
     * wrapper found in the cache keeps the name it already had.
     */
    void loadFullScreenAd(final Context context, final String insKey, final String adapterName,
                          final int adType, final Object callback) {
        MLog.v(TAG, "loadFullScreenAd");
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InMobiFullScreenAdWrapper ad = null;
                String errMsg = null;
                try {
                    // 1 full screen interstitial,  2 full screen rewarded ad
                    ad = mFullScreenAds.get(insKey);
                    if (ad == null) {
                        ad = createFullScreenAd(context, insKey);
                        ad.setAdapterName(adapterName);
                    }
                    // loadAd throws IllegalArgumentException for a bid-driven wrapper whose fetch
                    // did not succeed; the catch below turns that into a load failure callback.
                    executeLoad(ad, adType, callback);
                } catch (IllegalArgumentException e) {
                    errMsg = e.getMessage();
                }
                if (errMsg != null) {
                    callbackLoadFailed(errMsg, callback);
                }
            }

            // Attaches the callback only when its runtime type matches adType; on a mismatch
            // nothing is attached but loadAd still runs. A callback set earlier stays on the
            // wrapper, so both kinds can be set at once.
            private void executeLoad(InMobiFullScreenAdWrapper ad, int adType, Object callback) {
                if (FULL_SCREEN_INTERSTITIAL_AD == adType) {
                    if (callback instanceof InterstitialAdCallback) {
                        ad.setInterstitialAdCallback((InterstitialAdCallback) callback);
                    }
                } else if (FULL_SCREEN_REWARDED_AD == adType) {
                    if (callback instanceof RewardedVideoCallback) {
                        ad.setRewardedVideoCallback((RewardedVideoCallback) callback);
                    }
                }
                ad.loadAd();
            }

            // Picks the failure method by runtime type; a callback of neither interface is not
            // notified.
            private void callbackLoadFailed(String errMsg, Object callback) {
                if (errMsg == null) {
                    errMsg = "unknown";
                }
                if (callback instanceof InterstitialAdCallback) {
                    ((InterstitialAdCallback) callback).onInterstitialAdLoadFailed(
                            AdapterErrorBuilder.buildLoadError("Interstitial",
                                    adapterName, 251, errMsg));
                } else if (callback instanceof RewardedVideoCallback) {
                    ((RewardedVideoCallback) callback).onRewardedVideoLoadFailed(
                            AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                    adapterName, 251, errMsg));
                }
            }
        });
    }

    /**
     * Reads the cache directly on the caller's thread. It returns false for a null key, a missing
     * wrapper (for example one removed on dismissal), or an SDK interstitial that is not ready.
     */
    boolean isFullScreenAdReady(String insKey) {
        if (insKey == null) {
            return false;
        }
        InMobiFullScreenAdWrapper ad = mFullScreenAds.get(insKey);
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    /**
     * Runs synchronously on the caller's thread. The callback is replaced before show so display,
     * click and close events reach the latest caller; show throws IllegalStateException if the
     * wrapper has no SDK interstitial.
     */
    void showFullScreenAd(String insKey, Object callback) throws IllegalArgumentException {
        if (insKey == null) {
            throw new IllegalArgumentException("ins key is null");
        }
        InMobiFullScreenAdWrapper ad = mFullScreenAds.get(insKey);
        if (ad == null) {
            throw new IllegalArgumentException("ins is not exist");
        }
        if (callback instanceof InterstitialAdCallback) {
            ad.setInterstitialAdCallback((InterstitialAdCallback) callback);
        } else if (callback instanceof RewardedVideoCallback) {
            ad.setRewardedVideoCallback((RewardedVideoCallback) callback);
        }
        ad.show();
    }

    /**
     * The key must parse as a long. The wrapper is built first because the SDK interstitial takes
     * it as its listener, then linked back. Any earlier cached wrapper under the same key is
     * replaced without being touched.
     */
    private InMobiFullScreenAdWrapper createFullScreenAd(Context context,
                                                         String insKey) throws IllegalArgumentException {
        if (context == null || insKey == null) {
            throw new IllegalArgumentException("context or ins key is null");
        }
        long adUnitIdLong = parseInMobiAdUnitId(insKey);
        if (adUnitIdLong == -1) {
            throw new IllegalArgumentException("Inmobi placement id illegal");
        }
        InMobiFullScreenAdWrapper ad = new InMobiFullScreenAdWrapper(insKey);
        InMobiInterstitial imbInterstitial = new InMobiInterstitial(context, adUnitIdLong, ad);
        ad.setInMobiInterstitial(imbInterstitial);
        mFullScreenAds.put(insKey, ad);
        return ad;
    }

    /**
     * Width and height come as digit strings in dp. Example: "300" and "250" give a 300x250
     * banner. "320px" fails isDigitsOnly, and a digit string too long for int makes parseInt
     * throw; both fall back to 320x50.
     */
    private InMobiBannerAdWrapper createBanner(Context context,
                                               Map<String, ?> params) throws IllegalArgumentException {
        if (context == null || params == null) {
            throw new IllegalArgumentException("context or params is null");
        }
        String insKey = parseInsKey(params);
        long adUnitIdLong = parseInMobiAdUnitId(insKey);
        if (adUnitIdLong == -1) {
            throw new IllegalArgumentException("Inmobi placement id illegal");
        }
        com.inmobi.ads.InMobiBanner imbBanner = new com.inmobi.ads.InMobiBanner(context, adUnitIdLong);
        String sizeWidth = (String) params.get("width");
        String sizeHeight = (String) params.get("height");

        int bannerWidth = -1;
        int bannerHeight = -1;

        if (sizeWidth != null && sizeHeight != null && !TextUtils.isEmpty(sizeHeight) &&
                !TextUtils.isEmpty(sizeWidth) && TextUtils.isDigitsOnly(sizeWidth) &&
                TextUtils.isDigitsOnly(sizeHeight)) {
            try {
                bannerWidth = Integer.parseInt(sizeWidth);
                bannerHeight = Integer.parseInt(sizeHeight);
            } catch (Exception e) {
                // do nothing
            }
        }
        // Also covers partial parsing: if width parsed but height threw, height is still -1, so
        // both reset to the default.
        if (bannerWidth == -1 || bannerHeight == -1) {
            // default 320x50 banner
            bannerWidth = 320;
            bannerHeight = 50;
        }

        imbBanner.setBannerSize(bannerWidth, bannerHeight);
        // With auto refresh off, the banner fetches only when load or preload is called
        // explicitly.
        imbBanner.setEnableAutoRefresh(false);
        imbBanner.setAnimationType(com.inmobi.ads.InMobiBanner.AnimationType.ANIMATION_OFF);
        // The old cached banner under this key is destroyed before replacement, so only one live
        // SDK banner exists per key.
        InMobiBannerAdWrapper banner = mBannerAds.get(insKey);
        if (banner != null) {
            banner.destroy();
            mBannerAds.remove(insKey);
        }
        // The container is what onLoadSuccess hands out. Its banner slot is sized in pixels from
        // the dp values and anchored at the bottom centre.
        RelativeLayout bannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dp2px(context, bannerWidth),
                dp2px(context, bannerHeight));

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        imbBanner.setLayoutParams(layoutParams);
        // A View may have only one parent, and addView throws IllegalStateException otherwise, so
        // any current parent is detached first.
        if (imbBanner.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) imbBanner.getParent();
            parent.removeView(imbBanner);
        }
        bannerContainer.addView(imbBanner);
        banner = new InMobiBannerAdWrapper(imbBanner, bannerContainer);
        mBannerAds.put(insKey, banner);
        return banner;
    }

    /**
     * A String InstanceKey wins; otherwise placement_id is cast, which throws ClassCastException
     * for a non-String. With neither present it returns null, and parseInMobiAdUnitId turns that
     * into -1.
     */
    private String parseInsKey(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        Object keyObj = params.get("InstanceKey");
        if (keyObj instanceof String) {
            return (String) keyObj;
        }
        keyObj = params.get("placement_id");
        return (String) keyObj;
    }

    /**
     * -1 is the failure marker: null, empty, non-digit or out-of-range input gives -1. A literal
     * "-1" is rejected the same way by callers.
     */
    private long parseInMobiAdUnitId(String adUnitId) {
        long adUnitIdLong = -1;
        try {
            adUnitIdLong = Long.parseLong(adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adUnitIdLong;
    }

    /**
     * Adapts SDK fetch results to a BidCallback. Each bid call creates a new helper, so only the
     * latest bid's callback is notified.
     */
    static class InMobiBidAdHelper {
        private final BidCallback mBidCallback;

        InMobiBidAdHelper(BidCallback callback) {
            this.mBidCallback = callback;
        }

        /**
         * A null callback makes both outcomes no-ops, and null meta info becomes a bid failure
         * instead of a response.
         */
        void onBidSuccess(AdMetaInfo info) {
            MLog.v(TAG, "onBidSuccess: " + info);
            if (mBidCallback == null) {
                return;
            }
            if (info == null) {
                mBidCallback.bidFailed("info is null");
                return;
            }
            // The price comes from the meta info bid. The raw bid JSON is attached as the original
            // payload only when the SDK supplies it.
            double price = info.getBid();
            MintBidResponse resp = new MintBidResponse();
            JSONObject json = info.getBidInfo();
            if (json != null) {
                resp.setOriginal(json.toString());
            }
            resp.setPrice(price);
            mBidCallback.bidSuccess(resp);
        }

        void onBidFailed(String msg) {
            MLog.v(TAG, "onBidFailed: " + msg);
            if (mBidCallback == null) {
                return;
            }
            mBidCallback.bidFailed(msg);
        }
    }

    /**
     * Static nested listener for one SDK banner. mIsBidAd stays true once bid is called;
     * mIsBidSuccess is set by the fetch callbacks and read by load.
     */
    static class InMobiBannerAdWrapper extends BannerAdEventListener implements InMobiBidAdWrapper {
        private RelativeLayout mBannerAdContainer;
        private com.inmobi.ads.InMobiBanner mBannerAd;
        private AdapterBannerAdListener mDelegate;
        private InMobiBidAdHelper mBidHelper;
        private boolean mIsBidSuccess = false;
        private boolean mIsBidAd = false;
        /**
         * 0 means no known price, so impressions are reported with the no-price variant.
         */
        private double mBidPrice = 0;

        InMobiBannerAdWrapper(com.inmobi.ads.InMobiBanner banner,
                              RelativeLayout bannerContainer) {
            this.mBannerAdContainer = bannerContainer;
            this.mBannerAd = banner;
            if (mBannerAd != null) {
                mBannerAd.setListener(this);
            }
        }

        /**
         * mIsBidAd is set before the null checks, so even a bid that fails at once marks the
         * wrapper bid-driven; its later loads then report "bid failed".
         */
        @Override
        public void bid(BidCallback callback) {
            mIsBidAd = true;
            if (callback == null) {
                return;
            }
            if (mBannerAd == null) {
                callback.bidFailed("banner is null");
                return;
            }
            mBidHelper = new InMobiBidAdHelper(callback);
            MLog.v(TAG, "bid: " + mBannerAd);
            mIsBidSuccess = false;
            // Preload fetches the ad and its bid info without showing it; the result comes back
            // through onAdFetchSuccessful or onAdFetchFailed.
            mBannerAd.getPreloadManager().preload();
        }

        /**
         * The delegate is stored for the async SDK events, and a later load replaces it.
         * Bid-driven wrappers show the preloaded ad only after a successful fetch; the others do a
         * plain SDK load.
         */
        void load(AdapterBannerAdListener delegate) {
            MLog.v(TAG, "load: " + mBannerAd);
            if (mBannerAd == null) {
                if (delegate != null) {
                    delegate.onLoadFailed(251, "banner is null");
                }
                return;
            }
            mDelegate = delegate;
            if (mIsBidAd) {
                if (mIsBidSuccess) {
                    mBannerAd.getPreloadManager().load();
                } else {
                    if (mDelegate != null) {
                        mDelegate.onLoadFailed(251, "bid failed");
                    }
                }
            } else {
                mBannerAd.load();
            }
        }

        /**
         * Nulling the banner makes later bid or load calls report "banner is null". Clearing the
         * helper and delegate drops any SDK events that arrive late.
         */
        void destroy() {
            MLog.v(TAG, "destroy: " + mBannerAd);
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
            mBidHelper = null;
            mDelegate = null;
        }

        /**
         * The price is stored even when no helper is present, so the impression callbacks can
         * still carry it.
         */
        @Override
        public void onAdFetchSuccessful(@NonNull com.inmobi.ads.InMobiBanner inMobiBanner,
                                        @NonNull AdMetaInfo adMetaInfo) {
            MLog.v(TAG, "onAdFetchSuccessful: " + inMobiBanner +
                    ", adMetaInfo: " + adMetaInfo);
            mIsBidSuccess = true;
            mBidPrice = adMetaInfo.getBid();
            if (mBidHelper != null) {
                mBidHelper.onBidSuccess(adMetaInfo);
            }
        }

        @Override
        public void onAdImpression(@NonNull com.inmobi.ads.InMobiBanner ad) {
            MLog.v(TAG, "onAdImpression: " + ad);
            if (mDelegate == null) {
                return;
            }
            // Example: a fetched bid of 0.85 gives onImpression(0.85); a non-bid banner keeps 0
            // and gets onImpression().
            if (mBidPrice > 0) {
                mDelegate.onImpression(mBidPrice);
            } else {
                mDelegate.onImpression();
            }
        }

        public void onAdDismissed(@NonNull com.inmobi.ads.InMobiBanner inMobiBanner) {
            MLog.v(TAG, "onAdDismissed: " + inMobiBanner);
        }

        public void onAdDisplayed(@NonNull com.inmobi.ads.InMobiBanner inMobiBanner) {
            MLog.v(TAG, "onAdDisplayed: " + inMobiBanner);
        }

        @Override
        public void onAdLoadSucceeded(@NonNull com.inmobi.ads.InMobiBanner ad,
                                      @NonNull AdMetaInfo info) {
            MLog.v(TAG, "onAdLoadSucceeded: " + ad + ", adMetaInfo: " + info);
            if (mDelegate == null) {
                return;
            }
            // Reloading the same wrapper returns the same container, which may already be
            // attached, so it is detached before being handed out again.
            if (mBannerAdContainer != null && mBannerAdContainer.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) mBannerAdContainer.getParent();
                parent.removeView(mBannerAdContainer);
            }

            mDelegate.onLoadSuccess(mBannerAdContainer);
        }

        /**
         * Clearing success makes a later load on this bid-driven wrapper report "bid failed". A
         * null status is reported as "unknown".
         */
        public void onAdFetchFailed(@NonNull com.inmobi.ads.InMobiBanner inMobiBanner,
                                    @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            MLog.v(TAG, "onAdFetchFailed: " + inMobiBanner + ", inMobiAdRequestStatus: "
                    + inMobiAdRequestStatus);
            mIsBidSuccess = false;
            if (mBidHelper != null) {
                String msg = inMobiAdRequestStatus == null ? "unknown" : inMobiAdRequestStatus.getMessage();
                mBidHelper.onBidFailed(msg);
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull com.inmobi.ads.InMobiBanner ad,
                                   @NonNull InMobiAdRequestStatus status) {
            MLog.v(TAG, "onAdLoadFailed: " + ad + ", inMobiAdRequestStatus: "
                    + status);
            if (mDelegate == null) {
                return;
            }

            // The error code is fixed at 251; the SDK's own status code and message are folded
            // into the text.
            mDelegate.onLoadFailed(251,
                    "code=" + status.getStatusCode() + ",message=" + status.getMessage());
        }

        @Override
        public void onAdClicked(@NonNull com.inmobi.ads.InMobiBanner inMobiBanner, Map<Object, Object> map) {
            MLog.v(TAG, "onAdClicked: " + inMobiBanner + ", map: " + map);
            if (mDelegate == null) {
                return;
            }
            mDelegate.onClick();
        }
    }

    /**
     * Inner, not static, so onAdDismissed can remove itself from the outer cache. It serves
     * interstitial and rewarded use alike: whichever callbacks are set receive each event.
     */
    class InMobiFullScreenAdWrapper extends InterstitialAdEventListener implements InMobiBidAdWrapper {
        private InMobiInterstitial mInterstitial;
        private InterstitialAdCallback mIsCallback;
        private RewardedVideoCallback mRvCallback;
        private String mAdapterName;
        private final String mInstanceKey;
        private InMobiBidAdHelper mBidHelper;
        private boolean mIsBidSuccess = false;
        private boolean mIsBidAd = false;
        private double mBidPrice = 0;

        InMobiFullScreenAdWrapper(String instanceKey) {
            this.mInstanceKey = instanceKey;
        }

        void setInMobiInterstitial(InMobiInterstitial is) {
            this.mInterstitial = is;
        }

        void setInterstitialAdCallback(InterstitialAdCallback callback) {
            mIsCallback = callback;
        }

        void setRewardedVideoCallback(RewardedVideoCallback callback) {
            mRvCallback = callback;
        }

        void setAdapterName(String adapterName) {
            mAdapterName = adapterName;
        }

        void show() {
            MLog.v(TAG, "show: " + mInterstitial);
            if (mInterstitial == null) {
                throw new IllegalStateException("Interstitial is null");
            }
            mInterstitial.show();
        }

        /**
         * Same rule as the banner: the bid flag is set before the null checks and stays set.
         */
        @Override
        public void bid(BidCallback callback) {
            MLog.v(TAG, "bid: " + mInterstitial);
            mIsBidAd = true;
            if (callback == null) {
                return;
            }
            if (mInterstitial == null) {
                callback.bidFailed("interstitial is null");
                return;
            }
            mBidHelper = new InMobiBidAdHelper(callback);
            mIsBidSuccess = false;
            mInterstitial.getPreloadManager().preload();
        }

        /**
         * A bid-driven wrapper whose fetch failed throws, and the caller turns that into a load
         * failure. SDK exceptions during load are reported as code 251 through the callbacks
         * instead of being thrown.
         */
        void loadAd() throws IllegalArgumentException {
            MLog.v(TAG, "loadAd: " + mInterstitial);
            if (mIsBidAd) {
                if (!mIsBidSuccess) {
                    throw new IllegalArgumentException("try load bid failed ad");
                }
                try {
                    mInterstitial.getPreloadManager().load();
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackLoadFailed(251, e.getMessage());
                }
            } else {
                try {
                    mInterstitial.load();
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackLoadFailed(251, e.getMessage());
                }
            }
        }

        /**
         * Used by isFullScreenAdReady; false before an SDK interstitial is attached.
         */
        public boolean isReady() {
            MLog.v(TAG, "isReady: " + mInterstitial);
            if (mInterstitial == null) {
                return false;
            }
            return mInterstitial.isReady();
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial,
                                        @NonNull AdMetaInfo adMetaInfo) {
            MLog.v(TAG, "onAdFetchSuccessful: " + inMobiInterstitial
                    + ", adMetaInfo: " + adMetaInfo);
            // The stored price is used later by onAdDisplayed for the rewarded show-success
            // callback.
            mIsBidSuccess = true;
            mBidPrice = adMetaInfo.getBid();
            if (mBidHelper != null) {
                mBidHelper.onBidSuccess(adMetaInfo);
            }
        }

        public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial,
                                    @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            MLog.v(TAG, "onAdFetchFailed: " + inMobiInterstitial + ", inMobiAdRequestStatus: "
                    + inMobiAdRequestStatus);
            // A null status is reported as "unknown"; clearing success makes the next loadAd
            // throw.
            mIsBidSuccess = false;
            if (mBidHelper != null) {
                String msg = inMobiAdRequestStatus == null ? "unknown" : inMobiAdRequestStatus.getMessage();
                mBidHelper.onBidFailed(msg);
            }
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad,
                                      @NonNull AdMetaInfo info) {
            MLog.v(TAG, "onAdLoadSucceeded: " + ad + ", adMetaInfo: " + info);
            // Both callbacks are notified if both were set by earlier loads or shows.
            if (mIsCallback != null) {
                mIsCallback.onInterstitialAdLoadSuccess();
            }
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoLoadSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial ad,
                                   @NonNull InMobiAdRequestStatus status) {
            MLog.v(TAG, "onAdLoadFailed: " + ad + ", inMobiAdRequestStatus: "
                    + status);

            // The status code is mapped through InMobiAdapter.loadCode2Mint. The message built by
            // callbackLoadFailed contains the mapped code, not the raw SDK code.
            callbackLoadFailed(InMobiAdapter.loadCode2Mint(status.getStatusCode()),
                    status.getMessage());
        }

        /**
         * Builds the same message for each callback that is set, with the code both as the error
         * code and in the text.
         */
        private void callbackLoadFailed(int code, String msg) {
            if (mIsCallback != null) {
                mIsCallback.onInterstitialAdLoadFailed(
                        AdapterErrorBuilder.buildLoadError("Interstitial",
                                mAdapterName, code, "code=" + code + ",message=" + msg));
            }
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoLoadFailed(
                        AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                mAdapterName, code, "code=" + code + ",message=" + msg));
            }
        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            MLog.v(TAG, "onAdClicked: " + inMobiInterstitial + ", map: " + map);
            if (mIsCallback != null) {
                mIsCallback.onInterstitialAdClick();
            }
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoAdClicked();
            }
        }

        /**
         * Removing the wrapper from the cache makes the next loadFullScreenAd create a fresh SDK
         * interstitial. Rewarded callers get ended, then closed, in that order.
         */
        public void onAdDismissed(@NonNull InMobiInterstitial ad) {
            MLog.v(TAG, "onAdDismissed: " + ad);
            if (mIsCallback != null) {
                mIsCallback.onInterstitialAdClosed();
            }
            if (mInstanceKey != null) {
                mFullScreenAds.remove(mInstanceKey);
            }
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoAdEnded();
                mRvCallback.onRewardedVideoAdClosed();
            }
        }

        /**
         * The rewarded show-success call carries the bid price only when it is positive. Started
         * always follows show success.
         */
        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
            MLog.v(TAG, "onAdDisplayed: " + ad + ", adMetaInfo: " + info);
            if (mIsCallback != null) {
                mIsCallback.onInterstitialAdShowSuccess();
            }
            if (mRvCallback != null) {
                if(mBidPrice > 0){
                    mRvCallback.onRewardedVideoAdShowSuccess(mBidPrice);
                }else {
                    mRvCallback.onRewardedVideoAdShowSuccess();
                }
                mRvCallback.onRewardedVideoAdStarted();
            }
        }

        /**
         * Uses a fixed code 351 and a generic message, since the SDK gives no status here.
         */
        public void onAdDisplayFailed(@NonNull InMobiInterstitial ad) {
            MLog.v(TAG, "onAdDisplayFailed: " + ad);
             if (mIsCallback != null) {
                mIsCallback.onInterstitialAdShowFailed(
                        AdapterErrorBuilder.buildShowError("Interstitial",
                                mAdapterName, 351, "Show Unknown Internal Error"));
            }
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoAdShowFailed(
                        AdapterErrorBuilder.buildShowError("Rewarded Video",
                                mAdapterName, 351, "Show Unknown Internal Error"));
            }
        }

        /**
         * Fires only the rewarded callback; the SDK's reward map is logged but not passed on.
         */
        public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            MLog.v(TAG, "onRewardsUnlocked: " + inMobiInterstitial + ", map: " + map);
            if (mRvCallback != null) {
                mRvCallback.onRewardedVideoAdRewarded();
            }
        }
    }

    /**
     * Converts dp using screen density, truncating toward zero. Example: 50 dp at density 2.0
     * gives 100 px, and at 1.5 gives 75 px.
     */
    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shared bid entry point so executeAdBid can treat banner and full-screen wrappers the same
     * way.
     */
    interface InMobiBidAdWrapper {
        void bid(BidCallback callback);
    }

    /**
     * Receiver for banner events. The load success view is the container, not the SDK banner, and
     * impressions come with or without a price.
     */
    interface AdapterBannerAdListener {
        void onLoadSuccess(View bannerView);

        void onLoadFailed(int code, String msg);

        void onImpression();

        void onImpression(double price);

        void onClick();
    }
}
