package com.zeus.gmc.sdk.mobileads.columbus.internal.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's foreground sessions: each event goes to the analytics part, and each
 * foreground entry is counted in the SDK's preferences.
 */
public class SessionReporter {

    private static final String TAG = "SessionReporter";
    private static final String PREFS_NAME = "columbus_session";
    private static final String KEY_FOREGROUND_COUNT = "foreground_count";

    /**
     * Sends the event's entries, each value as a string.
     */
    public static void trackEvent(Map<String, Object> event) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : event.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        AnalyticsUtilHelper.getInstance(GlobalHolder.getApplicationContext()).trackAction(params);
    }

    /**
     * Counts a foreground entry.
     */
    public static void onForeground(Context context) {
        if (context == null) {
            MLog.e(TAG, "onForeground: no context");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_FOREGROUND_COUNT, prefs.getInt(KEY_FOREGROUND_COUNT, 0) + 1).apply();
    }

    /**
     * Logs the foreground entries counted so far.
     */
    public static void afterForeground(Context context) {
        if (context == null) {
            return;
        }
        int count = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_FOREGROUND_COUNT, 0);
        MLog.d(TAG, "foreground entries: " + count);
    }
}
