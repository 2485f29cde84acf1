/*
 * Downloads image URLs on a pool of two daemon threads, shared by every instance, and posts each
 * decoded bitmap back to the view. mUrl is the one piece of state that crosses threads.
 * setImageURL writes it, and a check on the main thread compares against it, so a stale download
 * never replaces a newer URL's image.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that fetches its picture from a URL off the main thread and shows it on the main
 * thread. Only the latest URL set is shown.
 */
public class NetworkImageView extends ImageView {
    private static final String TAG = "NetworkImageView";
    /**
     * Further requests queue behind two running downloads; daemon threads do not keep the process
     * alive.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private volatile String mUrl;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        // Written before the empty check. So after "a", a call to setImageURL(null) makes a late
        // result for "a" fail the match and be dropped, though the image already shown stays.
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // url is never empty here. If A and then B are set and A finishes last, A
                        // differs from mUrl and is ignored.
                        if (url.equals(mUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public String getImageURL() {
        return mUrl;
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any answer other than 200 yields no bitmap, so nothing changes on screen.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MLog.w(TAG, "image " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // Returns null when the bytes are not a decodable image, which also leaves the
                // view unchanged.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            MLog.e(TAG, "load image " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
