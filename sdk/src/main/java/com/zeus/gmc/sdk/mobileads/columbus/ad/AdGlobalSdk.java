package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * The SDK's global settings: the app's key, the user's consent, the staging and debug
 * switches, and the ad server's address, which every ad request is sent to.
 */
public class AdGlobalSdk {

    private static final String TAG = "AdGlobalSdk";

    private static volatile String sAppKey;
    private static volatile Boolean sGDPRConsent;
    private static volatile boolean sStaging;
    private static volatile String sServerUrl;

    public static void initialize(Context context, String appKey, String appSecret) {
        GlobalHolder.setApplicationContext(context);
        sAppKey = appKey;
        MLog.i(TAG, "initialize: appKey=" + appKey);
    }

    /**
     * Null while the user has not answered.
     */
    public static void setGDPRConsent(Boolean consent) {
        sGDPRConsent = consent;
    }

    public static void setStaging(boolean staging) {
        sStaging = staging;
    }

    public static void setDebugOn(boolean debugOn) {
        MLog.setDebugOn(debugOn);
    }

    /**
     * The ad server's address, e.g. "http://127.0.0.1:8080/"; ad requests fail with a network
     * error while it is not set.
     */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static Boolean getGDPRConsent() {
        return sGDPRConsent;
    }

    public static boolean isStaging() {
        return sStaging;
    }
}
