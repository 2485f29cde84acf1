// Stand-in for the Yandex Mobile Ads SDK (stubs/, see README): its AdSize, called members only.
package com.yandex.mobile.ads.banner;

/**
 * Stand-in for the Yandex Mobile Ads SDK's fixed banner sizes (dp).
 */
public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_728x90 = new AdSize(728, 90);
    public static final AdSize BANNER_300x250 = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
