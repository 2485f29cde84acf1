package com.zeus.gmc.sdk.mobileads.dynamicstyle.view;

import android.graphics.Bitmap;

import com.zeus.gmc.sdk.mobileads.layout.bitmap.BitmapHolder;

/**
 * One page of {@link ImagePageView}: a bitmap at hand, or null and a path that
 * {@link #setLoadedBitmapPath(String, java.util.concurrent.Executor)} loads from.
 */
public class StatefulBitmapData extends BitmapHolder {

    public StatefulBitmapData(Bitmap bitmap) {
        super(bitmap);
    }
}
