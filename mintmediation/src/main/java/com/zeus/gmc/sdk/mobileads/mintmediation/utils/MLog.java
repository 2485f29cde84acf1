/*
 * Thin wrappers over android.util.Log that keep the caller's tag and pass the message through
 * String.valueOf, so a null message is logged as the text null.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.util.Log;

/**
 * Log output of the mediation layer and its adapters.
 */
public final class MLog {

    private MLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
