// Stand-in for the myTarget SDK (stubs/, see README): its ImageData, called members only.
package com.my.target.common.models;

import android.graphics.Bitmap;

/**
 * Stand-in for the myTarget SDK's image: its URL and, when the SDK holds it already, the bitmap.
 */
public class ImageData {
    private final String mUrl;
    private final Bitmap mBitmap;

    public ImageData(String url, Bitmap bitmap) {
        mUrl = url;
        mBitmap = bitmap;
    }

    public String getUrl() {
        return mUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
