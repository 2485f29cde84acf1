/*
 * Carries a native ad failure as an AdError code and message, and can copy any AdError, so native
 * listeners always receive this type.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdError;

/**
 * A native ad's error. Its codes are AdError's: NativeAdError.NO_FILL is AdError.NO_FILL.
 */
public class NativeAdError extends AdError {

    public NativeAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public NativeAdError(AdError error) {
        // Copies the code, the message and the server-error flag, so the wrapped error keeps where
        // it came from.
        super(error.getErrorCode(), error.getErrorMessage(), error.isFromServerError());
    }

    @Override
    public String toString() {
        return "NativeAdError{" + getErrorCode() + ", " + getErrorMessage() + "}";
    }
}
