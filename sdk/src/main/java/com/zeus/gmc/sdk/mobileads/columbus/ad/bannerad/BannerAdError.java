/*
 * The AdError subtype handed to banner listeners, with the same code and message; toString prints
 * them, e.g. BannerAdError{1001, No Fill}.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;

/**
 * A banner's error; its codes are AdError's.
 */
public class BannerAdError extends AdError {

    public BannerAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "BannerAdError{" + getErrorCode() + ", " + getErrorMessage() + "}";
    }
}
