package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;

/**
 * A splash ad's error; its codes are AdError's, plus VIEW_ERROR for a splash that could not be
 * rendered.
 */
public class SplashAdError extends AdError {

    public static final SplashAdError TIMEOUT_ERROR = new SplashAdError(AdError.TIMEOUT_ERROR.getErrorCode(),
            AdError.TIMEOUT_ERROR.getErrorMessage());
    public static final SplashAdError VIEW_ERROR = new SplashAdError(9001, "Splash view error");

    public SplashAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "SplashAdError{" + getErrorCode() + ", " + getErrorMessage() + "}";
    }
}
