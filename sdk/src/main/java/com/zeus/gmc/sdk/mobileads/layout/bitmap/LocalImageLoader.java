/*
 * Decodes the holder's image file on the supplied executor, optionally downsampled by width, and
 * hands the bitmap to BitmapHolder, which switches to the main thread. start() uses the loading
 * flag to guard against duplicate decodes. The holder sets path, targetWidth and executor from the
 * main thread.
 */
package com.zeus.gmc.sdk.mobileads.layout.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在外部提供的Executor中从本地文件解码图片，并交给BitmapHolder。
 */
public final class LocalImageLoader {

    /**
     * Held weakly so a pending decode does not keep the holder alive; loadBitmap exits early once
     * the holder is collected.
     */
    public final WeakReference<BitmapHolder> owner;
    /**
     * Set when a load starts and never cleared here; start() ignores later calls until
     * loadFromPath resets it on a path change or releaseBitmap drops the loaded bitmap (startPreload
     * calls it for a recycled one).
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public int targetWidth;
    public Executor executor;
    public String path;

    public void loadBitmap() {
        BitmapHolder holder = owner.get();
        if (holder == null) return;
        // The fields are read once into locals because the main thread may change them during the
        // decode. The stale check below compares this snapshot with the current path.
        final String path = this.path;
        final int targetWidth = this.targetWidth;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            FileInputStream fis = null;
            try {
                // Opening the stream first makes a missing file end in FileNotFoundException
                // before any decode. The downsampled branch then decodes by path instead.
                fis = new FileInputStream(path);
                if (targetWidth == 0) {
                    bitmap = BitmapFactory.decodeStream(fis);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    BitmapFactory.decodeFile(path, options);//预编码图片大小
                    int originWidth = options.outWidth;
                    // Example: a file 1080 pixels wide with targetWidth 300 gives inSampleSize
                    // 1080 / 300 = 3. A file 200 pixels wide keeps the default of 0, which the
                    // next check turns into 1. RGB_565 is requested only on this scaled path.
                    if (originWidth > targetWidth) {
                        options.inSampleSize = originWidth / targetWidth;
                    }
                    if (options.inSampleSize <= 0) {
                        options.inSampleSize = 1;
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
            } catch (FileNotFoundException noFound) {
                noFound.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        if (bitmap == null) return;
        // A path set while decoding has started its own load, so this image is stale.
        if (!TextUtils.equals(path, this.path)) {
            bitmap.recycle();
            return;
        }
        holder.setLoadedBitmap(bitmap);
    }

    public LocalImageLoader(BitmapHolder bitmapHolder) {
        owner = new WeakReference<>(bitmapHolder);
    }

    /**
     * 若尚未开始，则在executor中执行加载。
     */
    public void start() {
        // The flag is set before the executor check, so a call with no executor still marks the
        // load as started.
        if (loading.getAndSet(true)) {
            return;
        }
        final Executor executor = this.executor;
        if (executor == null) return;
        executor.execute(this::loadBitmap);
    }
}
