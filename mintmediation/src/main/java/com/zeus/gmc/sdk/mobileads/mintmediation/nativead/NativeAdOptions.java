package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import java.util.List;

/**
 * The host's wishes for one native ad request.
 */
public class NativeAdOptions {
    private int mAdChoicesPlacement = -1;
    private String mAdCategory;
    private String mContentUrl;
    private List<String> mNeighboringContentUrls;

    /**
     * Corner of the AdChoices icon: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1
     * leaves it to the network.
     */
    public int getAdChoicesPlacement() {
        return mAdChoicesPlacement;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        mAdChoicesPlacement = adChoicesPlacement;
    }

    public String getAdCategory() {
        return mAdCategory;
    }

    public void setAdCategory(String adCategory) {
        mAdCategory = adCategory;
    }

    /**
     * The URL of the content the ad is shown beside, for contextual targeting.
     */
    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public List<String> getNeighboringContentUrls() {
        return mNeighboringContentUrls;
    }

    public void setNeighboringContentUrls(List<String> neighboringContentUrls) {
        mNeighboringContentUrls = neighboringContentUrls;
    }
}
