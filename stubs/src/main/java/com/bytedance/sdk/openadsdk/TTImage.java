// Stand-in for the Pangle (TikTok) ads SDK (stubs/, see README): its TTImage, called members only.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (TikTok) SDK's image: its URL.
 */
public class TTImage {
    private final String mImageUrl;

    public TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
