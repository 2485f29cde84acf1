// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdError, called members only.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdError: a code and a message.
 */
public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
