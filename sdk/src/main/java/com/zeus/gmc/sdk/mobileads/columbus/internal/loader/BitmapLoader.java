package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image files that the SDK downloaded.
 */
public class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    /**
     * Null when the path is empty or the file cannot be read or decoded.
     */
    public static Bitmap decode(String path, Bitmap.Config config) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            MLog.e(TAG, "cannot read " + path, e);
            return null;
        }
    }
}
