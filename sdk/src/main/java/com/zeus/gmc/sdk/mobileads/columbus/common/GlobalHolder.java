package com.zeus.gmc.sdk.mobileads.columbus.common;

import android.content.Context;

/**
 * Holds the application context that the SDK's start-up provider hands on.
 */
public class GlobalHolder {

    private static volatile Context sApplicationContext;

    public static void setApplicationContext(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    /**
     * Null until the SDK has started.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
