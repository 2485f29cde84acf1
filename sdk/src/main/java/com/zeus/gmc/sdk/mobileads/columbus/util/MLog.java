/*
 * Wraps android.util.Log and puts "Columbus-" before every tag. The d overloads write only while
 * the debug flag is on, but i and e always write. The flag starts off and changes only through
 * setDebugOn.
 */
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.util.Log;

/**
 * The Columbus SDK's log, over android.util.Log; debug lines are written only when debug is on.
 */
public class MLog {

    private static final String PREFIX = "Columbus-";

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean sDebugOn = false;

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static boolean isDebugOn() {
        return sDebugOn;
    }

    public static void d(String tag, String msg) {
        if (sDebugOn) {
            Log.d(PREFIX + tag, msg);
        }
    }

    /**
     * The parts are joined with no separator, and only when debug is on, so a call with debug off
     * builds no string. A null part appends "null".
     */
    public static void d(String tag, String... parts) {
        if (sDebugOn) {
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                builder.append(part);
            }
            Log.d(PREFIX + tag, builder.toString());
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebugOn) {
            Log.d(PREFIX + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
