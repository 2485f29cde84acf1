package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Decodes image files that the SDK downloaded.
 */
public class BitmapLoader {

    /**
     * Null when the path is empty or the file cannot be decoded.
     */
    public static Bitmap decode(String path, Bitmap.Config config) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }
}
