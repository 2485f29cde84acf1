package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the adapters for full-screen ads (interstitial, rewarded video) and, through
 * BaseNativeAdapter, native ads. The host calls initSDK once, passes the user's privacy and
 * targeting settings, then loads and shows ads; each adapter overrides what its network supports
 * and calls super first, so the values it gets are stored here.
 */
public abstract class BaseAdsAdapter {
    /**
     * Keys of the init extras.
     */
    public static final String KEY_APP_KEY = "AppKey";
    public static final String KEY_TEST_MODE = "TestMode";
    public static final String KEY_TEST_DEVICES = "TestDevices";
    public static final String KEY_CONTENT_URLS = "ContentUrls";
    /**
     * Keys of the load extras.
     */
    public static final String KEY_REWARDED_INTERSTITIAL = "RewardedInterstitial";
    public static final String KEY_REFRESH = "Refresh";

    protected final String TAG = getClass().getSimpleName();

    protected String mAppKey;
    protected String mAdapterName = getClass().getSimpleName();
    protected Integer mUserAge;
    protected String mUserGender;
    protected Boolean mAgeRestricted;
    protected Boolean mUserConsent;
    protected Boolean mUSPrivacyLimit;

    private List<String> mDefaultContentUrls;
    private volatile boolean mInitSucceed;

    public abstract String getMediationVersion();

    public abstract String getAdapterVersion();

    public abstract int getAdNetworkId();

    /**
     * Takes the app key and content URLs from the extras (keys above), then runs the network's
     * init. A throw from it is reported as an init failure.
     */
    public void initSDK(Context context, Map<String, Object> extras, final CustomAdInitCallback callback) {
        Map<String, Object> params = extras == null ? new HashMap<String, Object>() : extras;
        Object appKey = params.get(KEY_APP_KEY);
        if (appKey instanceof String) {
            mAppKey = (String) appKey;
        }
        mDefaultContentUrls = toStringList(params.get(KEY_CONTENT_URLS));
        CustomAdInitCallback recorder = new CustomAdInitCallback() {
            @Override
            public void onAdapterInitSucceed(int adNetworkId) {
                mInitSucceed = true;
                if (callback != null) {
                    callback.onAdapterInitSucceed(adNetworkId);
                }
            }

            @Override
            public void onAdapterInitFailed(int adNetworkId, AdapterError error) {
                if (callback != null) {
                    callback.onAdapterInitFailed(adNetworkId, error);
                }
            }
        };
        try {
            initSDKInternal(context, params, recorder);
        } catch (Throwable e) {
            MLog.e(TAG, "init failed", e);
            recorder.onAdapterInitFailed(getAdNetworkId(),
                    AdapterErrorBuilder.buildInitError("", mAdapterName, String.valueOf(e)));
        }
    }

    /**
     * The network's own init. A network that needs none reports success at once.
     */
    protected void initSDKInternal(Context context, Map<String, Object> extras, CustomAdInitCallback callback) throws Throwable {
        if (callback != null) {
            callback.onAdapterInitSucceed(getAdNetworkId());
        }
    }

    public boolean isSDKInitSucceed() {
        return mInitSucceed;
    }

    public void setGDPRConsent(Context context, boolean consent) {
        mUserConsent = consent;
    }

    public void setUSPrivacyLimit(Context context, boolean value) {
        mUSPrivacyLimit = value;
    }

    public void setAgeRestricted(Context context, boolean restricted) {
        mAgeRestricted = restricted;
    }

    public void setUserAge(Context context, int age) {
        mUserAge = age;
    }

    public void setUserGender(Context context, String gender) {
        mUserGender = gender;
    }

    public void loadInterstitialAd(Context context, String insKey, Map<String, Object> extras, InterstitialAdCallback callback) {
        log("loadInterstitialAd " + insKey);
    }

    public void showInterstitialAd(Context context, String insKey, InterstitialAdCallback callback) {
        log("showInterstitialAd " + insKey);
    }

    public boolean isInterstitialAdAvailable(String insKey) {
        return false;
    }

    public void loadRewardedVideo(Context context, String insKey, Map<String, Object> extras, RewardedVideoCallback callback) {
        log("loadRewardedVideo " + insKey);
    }

    public void showRewardedVideo(Context context, String insKey, RewardedVideoCallback callback) {
        log("showRewardedVideo " + insKey);
    }

    public boolean isRewardedVideoAvailable(String insKey) {
        return false;
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void clearAdCache() {
        log("clearAdCache");
    }

    /**
     * Empty when the context can be used, else why not.
     */
    protected String check(Context context) {
        return context == null ? "context is null" : "";
    }

    /**
     * Empty when the context and instance key can be used, else why not.
     */
    protected String check(Context context, String insKey) {
        String error = check(context);
        if (!TextUtils.isEmpty(error)) {
            return error;
        }
        return TextUtils.isEmpty(insKey) ? "instance key is empty" : "";
    }

    /**
     * The Activity the context is or wraps, or null.
     */
    protected Activity requireActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    protected boolean isTestMode(Map<String, Object> extras) {
        return isTrue(extras, KEY_TEST_MODE);
    }

    /**
     * The test device ids of the extras (a list or a comma-separated string), or null.
     */
    protected List<String> getTestDeviceList(Map<String, Object> extras) {
        return extras == null ? null : toStringList(extras.get(KEY_TEST_DEVICES));
    }

    protected boolean isRewardedInterstitial(Map<String, Object> extras) {
        return isTrue(extras, KEY_REWARDED_INTERSTITIAL);
    }

    /**
     * Whether a load must request a new ad even when one is loaded already.
     */
    protected boolean isRefreshAvailableInstance(Map<String, Object> extras) {
        return isTrue(extras, KEY_REFRESH);
    }

    /**
     * The content URLs given at init, or null.
     */
    protected List<String> getDefaultContentUrls() {
        return mDefaultContentUrls;
    }

    protected void log(String msg) {
        MLog.v(TAG, msg);
    }

    private static boolean isTrue(Map<String, Object> extras, String key) {
        if (extras == null) {
            return false;
        }
        Object value = extras.get(key);
        return Boolean.TRUE.equals(value) || (value instanceof String && Boolean.parseBoolean((String) value));
    }

    private static List<String> toStringList(Object value) {
        if (value instanceof List) {
            List<String> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
            return list;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            return new ArrayList<>(Arrays.asList(((String) value).split(",")));
        }
        return null;
    }
}
