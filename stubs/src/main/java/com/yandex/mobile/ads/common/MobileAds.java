// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its MobileAds, called members only.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Yandex Mobile Ads SDK's global entry (com.yandex.mobile.ads.common.MobileAds):
 * takes the settings it is given (nothing here reads them back) and reports initialization
 * complete on the main looper.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static String getLibraryVersion() {
        return "5.4.1";
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
    }

    public static void setUserConsent(boolean consent) {
    }

    public static void initialize(Context context, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationCompleted();
            }
        });
    }
}
