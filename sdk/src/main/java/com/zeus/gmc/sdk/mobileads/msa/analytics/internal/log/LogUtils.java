package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.log;

import android.util.Log;

/**
 * Log with a debug switch: d() writes only while debug is on, w() always.
 */
public class LogUtils {
    private static final String PREFIX = "MSA-";

    private static volatile boolean sDebug = false;

    public static void enableDebug() {
        sDebug = true;
    }

    public static void disableDebug() {
        sDebug = false;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }
}
