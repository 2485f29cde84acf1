// Stand-in for the myTarget SDK (stubs/, see README): its NativePromoBanner, called members only.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

/**
 * Stand-in for the myTarget SDK's native banner: the texts, rating and icon of one ad.
 */
public class NativePromoBanner {
    private final String mTitle;
    private final String mDescription;
    private final String mCtaText;
    private final float mRating;
    private final ImageData mIcon;

    public NativePromoBanner(String title, String description, String ctaText, float rating, ImageData icon) {
        mTitle = title;
        mDescription = description;
        mCtaText = ctaText;
        mRating = rating;
        mIcon = icon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCtaText() {
        return mCtaText;
    }

    public float getRating() {
        return mRating;
    }

    public ImageData getIcon() {
        return mIcon;
    }

    @Override
    public String toString() {
        return "NativePromoBanner{" + mTitle + "}";
    }
}
