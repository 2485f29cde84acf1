package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    /**
     * Posts the runnable to the main looper, also when called on the main thread, so it always
     * runs after the caller returns.
     */
    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
