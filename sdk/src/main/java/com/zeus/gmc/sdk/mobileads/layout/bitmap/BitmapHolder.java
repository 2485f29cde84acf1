/*
 * Holds one ad image bitmap and moves all of its state changes onto the main thread. Each public
 * entry point runs its final worker directly when already on the main looper, and otherwise posts
 * it there. startPreload gives a LocalImageLoader the target width and starts a decode, and
 * loadFromPath supplies the file and executor. The decoded result returns through setLoadedBitmap
 * to deliverBitmap, which pushes it into the placeholder drawable.
 */
package com.zeus.gmc.sdk.mobileads.layout.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.layout.pager.PlaceholderDrawable;
import com.zeus.gmc.sdk.mobileads.layout.pager.WeakItemHolder;

import java.util.concurrent.Executor;

/**
 * 持有Bitmap，并通过LocalImageLoader从本地文件加载。所有状态修改都在主线程中进行。
 */
public abstract class BitmapHolder {
    /**
     * Created lazily on the first call made off the main thread, then reused by setLoadedBitmap,
     * preloadByPreviewWidth and recycleBitmap.
     */
    private Handler mHandler = null;

    private LoadCallback mCallback;

    private Bitmap mBitmap;

    /**
     * Created on first use by loadFromPath or startPreload and then kept, so its path, width and
     * loading flag persist across calls.
     */
    private LocalImageLoader mLocalImageLoader;

    public BitmapHolder(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setCallback(LoadCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置已加载的Bitmap图片
     *
     * @param bitmap 已加载的Bitmap
     */
    public void setLoadedBitmap(Bitmap bitmap) {
        // A null result is dropped, leaving the current bitmap and drawable untouched.
        if (bitmap == null)
            return;
        // 如果当前线程是主线程，直接回调结果
        if (Looper.getMainLooper() == Looper.myLooper()) {
            deliverBitmap(bitmap);
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(() -> deliverBitmap(bitmap));
    }

    /**
     * 设置图片的绝对路径及加载所用的Executor。
     *
     * @param imagePath     图片绝对地址
     * @param loaderService 外部提供的加载器
     */
    public void setLoadedBitmapPath(String imagePath, Executor loaderService) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadFromPath(imagePath, loaderService);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> loadFromPath(imagePath, loaderService));
    }

    /**
     * 预加载指定宽度目标的图片到内存中。
     *
     * @param previewWidth 需要预加载的图片的目标宽度
     */
    public void preloadByPreviewWidth(int previewWidth) {
        // 如果当前线程是主线程，直接执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startPreload(previewWidth);
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(() -> startPreload(previewWidth));
    }

    /**
     * 回收Bitmap资源，在主线程中执行。
     */
    public void recycleBitmap() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            releaseBitmap();
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(this::releaseBitmap);
    }

    /**
     * An empty path or a null executor leaves everything unchanged. Repeating the same path only
     * refreshes the executor. A new path restarts decoding only when a load had already started;
     * otherwise it waits for the next startPreload.
     */
    public final void loadFromPath(String imagePath, Executor loaderService) {
        if (TextUtils.isEmpty(imagePath) || loaderService == null) {
            return;
        }
        LocalImageLoader decodeLoader = mLocalImageLoader;
        if (decodeLoader == null) {
            mLocalImageLoader = decodeLoader = new LocalImageLoader(this);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            decodeLoader.executor = loaderService;
            if (!TextUtils.equals(decodeLoader.path, imagePath)) {
                decodeLoader.path = imagePath;
                // 路径变更时，若之前已开始加载，则重新加载
                if (decodeLoader.loading.getAndSet(false)) {
                    decodeLoader.start();
                }
            }
        }
    }

    /** 释放Bitmap资源。 */
    public final void releaseBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();   // 释放位图资源
            mBitmap = null;
            // Clearing the flag lets the next startPreload decode the file again.
            if (mLocalImageLoader != null) {
                mLocalImageLoader.loading.set(false);
            }
        }
    }

    /**
     * Returns at once when a live bitmap is already held. A recycled bitmap is released first, so
     * the loader flag resets and start() is not ignored.
     */
    public final void startPreload(int previewWidth) {
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                return;
            }
            releaseBitmap();
        }
        LocalImageLoader decodeLoader = mLocalImageLoader;
        if (decodeLoader == null) {
            mLocalImageLoader = decodeLoader = new LocalImageLoader(this);
        }
        // A later restart from loadFromPath after a path change reuses this width, and 0 makes the
        // loader decode at full size.
        decodeLoader.targetWidth = previewWidth;
        decodeLoader.start();
    }

    /**
     * Runs on the main thread. The callback must be a WeakItemHolder. When its referenced drawable
     * is gone, the bitmap is still stored but nothing is redrawn.
     */
    public final void deliverBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mCallback != null) {
            PlaceholderDrawable drawable = ((WeakItemHolder) mCallback).itemRef.get();
            if (drawable != null) {
                drawable.updateImage(bitmap);
            }
        }
    }
}
