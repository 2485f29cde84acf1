/*
 * Stand-in for the Mintegral (MBridge) SDK's banner size: a size type and width and height in dp.
 */
package com.mbridge.msdk.out;

public class BannerSize {
    private final int mType;
    private final int mWidth;
    private final int mHeight;

    public BannerSize(int type, int width, int height) {
        mType = type;
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "BannerSize{type=" + mType + ", " + mWidth + "x" + mHeight + "}";
    }
}
