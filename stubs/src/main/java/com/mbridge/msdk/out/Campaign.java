/*
 * Stand-in for the Mintegral (MBridge) SDK's native campaign: texts made from the unit id, and
 * image and icon as ready drawables (so no image URL).
 */
package com.mbridge.msdk.out;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Campaign {
    private final String mAppName;
    private final String mAppDesc;
    private final String mAdCall;
    private final int mColor;

    Campaign(String appName, String appDesc, String adCall, int color) {
        mAppName = appName;
        mAppDesc = appDesc;
        mAdCall = adCall;
        mColor = color;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    public String getAdCall() {
        return mAdCall;
    }

    public Drawable getBigDrawable() {
        return new ColorDrawable(mColor);
    }

    public String getImageUrl() {
        return null;
    }

    public Drawable getIconDrawable() {
        return new ColorDrawable(mColor);
    }

    public String getIconUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "Campaign{" + mAppName + "}";
    }
}
