/*
 * Thin static wrappers over android.util.Log that add the "MSA-" prefix to every tag. log writes
 * at info level and debug at debug level, while error and logError both write at error level with
 * the throwable.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.util;

import android.util.Log;

/**
 * The analytics part's log, over android.util.Log.
 */
public class LogUtil {

    private static final String PREFIX = "MSA-";

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.i(PREFIX + tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
