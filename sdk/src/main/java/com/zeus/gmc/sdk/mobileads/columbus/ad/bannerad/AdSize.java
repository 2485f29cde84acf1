/*
 * An immutable width and height pair in dp, with three preset sizes. BannerAdView sends both
 * values as request parameters and sizes its content frame from them.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

/**
 * A banner's size in dp.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
