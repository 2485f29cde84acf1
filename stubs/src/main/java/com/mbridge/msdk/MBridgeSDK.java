/*
 * Stand-in for the Mintegral (MBridge) SDK's entry object: it takes the app id and key, answers
 * init on the main looper (failing an empty app id or key) and keeps the user's consent and
 * do-not-track choice, which the bid stand-in puts into the buyer uid.
 */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    static final String KEY_APP_ID = "appId";
    static final String KEY_APP_KEY = "appKey";

    public enum PLUGIN_LOAD_STATUS {
        INITIAL, COMPLETED
    }

    private volatile PLUGIN_LOAD_STATUS mStatus = PLUGIN_LOAD_STATUS.INITIAL;
    private volatile String mAppId;
    private volatile int mConsentStatus = -1;
    private volatile boolean mDoNotTrack;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_APP_ID, appId);
        map.put(KEY_APP_KEY, appKey);
        return map;
    }

    public void init(final Map<String, String> configuration, Context context,
            final SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String appId = configuration.get(KEY_APP_ID);
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(configuration.get(KEY_APP_KEY))) {
                    listener.onInitFail("appId or appKey is empty");
                    return;
                }
                mAppId = appId;
                mStatus = PLUGIN_LOAD_STATUS.COMPLETED;
                listener.onInitSuccess();
            }
        });
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return mStatus;
    }

    /**
     * 1: the user consents to personalised ads, 0: not; -1 until set.
     */
    public void setConsentStatus(Context context, int status) {
        mConsentStatus = status;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        mDoNotTrack = doNotTrack;
    }

    public String getAppId() {
        return mAppId;
    }

    public int getConsentStatus() {
        return mConsentStatus;
    }

    public boolean getDoNotTrackStatus() {
        return mDoNotTrack;
    }
}
