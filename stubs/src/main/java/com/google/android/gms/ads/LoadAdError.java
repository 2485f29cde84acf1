// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its LoadAdError, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's LoadAdError. Code 3 is no fill.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
