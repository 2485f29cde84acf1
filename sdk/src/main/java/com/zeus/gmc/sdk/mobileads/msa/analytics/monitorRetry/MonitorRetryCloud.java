/*
 * Answers retry-policy questions from a MonitorRetryConfig: whether retry is on, which URL types
 * are buffered, which triggers start a retry run, how long entries live and how many are kept. The
 * type and trigger checks return false when the config is missing, is switched off or lacks the
 * list. The expiry and the cap fall back to one day and 1000 only when the whole config is null;
 * otherwise they use the config's values even when monitorRetry is false.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import com.zeus.gmc.sdk.mobileads.msa.analytics.util.LogUtil;

import java.util.List;

public class MonitorRetryCloud {
    private static final String logTag = "MonitorRetryCloud";

    /** urlType. */
    private static final int URL_TYPE_0 = 0;
    private static final int URL_TYPE_1 = 1;
    private static final int URL_TYPE_2 = 2;

    /*** retry trigger. */
    public static final int TRIGGER_APP_LAUNCH = 0;
    public static final int TRIGGER_NETWORK_CHANGE = 1;
    public static final int TRIGGER_CONFIG_UPDATE = 2;

    private static final int DEFAULT_MAX_COUNTS = 1000;
    private static final int DEFAULT_EXP_TIME_SECONDS = 24 * 3600;// 1 day

    private volatile MonitorRetryConfig config;

    public MonitorRetryCloud(MonitorRetryConfig config) {
        this.config = config;
    }

    public boolean isEnabled() {
        return config != null && config.monitorRetry;
    }

    public boolean shouldRetryUrlType0() {
        return shouldRetryUrlType(URL_TYPE_0);
    }

    public boolean shouldRetryUrlType1() {
        return shouldRetryUrlType(URL_TYPE_1);
    }

    public boolean shouldRetryUrlType2() {
        return shouldRetryUrlType(URL_TYPE_2);
    }

    public boolean shouldRetryUrlType(int urlType) {
        if (!isEnabled() || config.url_types == null) {
            return false;
        }

        List<Integer> urlTypes = config.url_types;
        LogUtil.log(logTag, "shouldRetryUrlType: urlTypes=" + urlTypes);
        // The int is boxed, so contains compares Integer values: with url_types [0, 2], type 2
        // gives true and type 1 gives false.
        return urlTypes.contains(urlType);
    }

    public boolean shouldRetryOnAppLaunch() {
        return shouldRetryTrigger(TRIGGER_APP_LAUNCH);
    }

    public boolean shouldRetryOnNetworkChange() {
        return shouldRetryTrigger(TRIGGER_NETWORK_CHANGE);
    }

    public boolean shouldRetryOnConfigUpdate() {
        return shouldRetryTrigger(TRIGGER_CONFIG_UPDATE);
    }

    public boolean shouldRetryTrigger(int trigger) {
        if (!isEnabled() || config.retry_triggers == null) {
            return false;
        }

        return config.retry_triggers.contains(trigger);
    }

    /**
     * The seconds are multiplied by a long 1000 so the product cannot overflow an int; the default
     * 86400 seconds gives 86,400,000 ms.
     */
    public long getRetryExpTimeMillis() {
        if (config == null) {
            return DEFAULT_EXP_TIME_SECONDS * 1000L;
        }

        return config.retry_exp_time * 1000L;
    }

    public int getMaxCounts() {
        if (config == null) {
            return DEFAULT_MAX_COUNTS;
        }

        return config.max_counts;
    }
}
