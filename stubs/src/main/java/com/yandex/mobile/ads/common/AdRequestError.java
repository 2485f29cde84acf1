// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its AdRequestError, called members only.
package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's load error. The stand-in answers a request for a blank
 * ad unit id with NO_FILL.
 */
public class AdRequestError {
    public static final int NO_FILL = 4;

    private final int mCode;
    private final String mDescription;

    public AdRequestError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "AdRequestError{code=" + mCode + ", description=" + mDescription + "}";
    }
}
