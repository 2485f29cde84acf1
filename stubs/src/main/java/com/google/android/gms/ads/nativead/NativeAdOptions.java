// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its NativeAdOptions, called members only.
package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAdOptions.
 */
public class NativeAdOptions {
    private final boolean mRequestMultipleImages;
    private final int mAdChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        mRequestMultipleImages = builder.mRequestMultipleImages;
        mAdChoicesPlacement = builder.mAdChoicesPlacement;
    }

    @Override
    public String toString() {
        return "NativeAdOptions{multipleImages=" + mRequestMultipleImages + ", adChoicesPlacement="
                + mAdChoicesPlacement + "}";
    }

    public static class Builder {
        private boolean mRequestMultipleImages;
        private int mAdChoicesPlacement = 1;

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            mRequestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            mAdChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
