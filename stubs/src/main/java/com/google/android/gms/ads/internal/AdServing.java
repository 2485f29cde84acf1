// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdServing, called members only.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

/**
 * Part of the stand-in for the Google Mobile Ads SDK: how it answers an ad request. Answers come
 * on the main looper; an ad unit id that is not blank gets an ad, a blank one no fill. An
 * impression earns 1000 micros per character of its ad unit id.
 */
public final class AdServing {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServing() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static boolean hasFill(String adUnitId) {
        return adUnitId != null && !adUnitId.trim().isEmpty();
    }

    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill for ad unit '" + adUnitId + "'.");
    }

    public static long valueMicros(String adUnitId) {
        return 1000L * adUnitId.trim().length();
    }
}
