/*
 * Runs a Producer on the shared background executor and relays the outcome through a main-looper
 * Handler. A thrown exception is logged and turned into onError. A normal return, even null, is
 * passed to onLoaded.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.ThreadPools;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * Produces a value on a background thread and hands it to the callback on the main thread:
 * onLoaded with the value (which may be null), or onError when producing threw.
 */
public class AsyncLoader<T> {

    private static final String TAG = "AsyncLoader";

    private final Producer<T> mProducer;
    /**
     * This is read only when the main-thread post runs, so a callback set after start but before
     * delivery is still called. With no callback set, the outcome is dropped.
     */
    private Callback<T> mCallback;

    public AsyncLoader(Producer<T> producer) {
        mProducer = producer;
    }

    public AsyncLoader<T> setCallback(Callback<T> callback) {
        mCallback = callback;
        return this;
    }

    public void start() {
        // The handler is created on the calling thread but bound to the main looper, so start may
        // be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = mProducer.produce();
                } catch (Exception e) {
                    MLog.e(TAG, "produce failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onError();
                            }
                        }
                    });
                    return;
                }
                final T result = value;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onLoaded(result);
                        }
                    }
                });
            }
        });
    }

    public interface Producer<T> {
        T produce();
    }

    public interface Callback<T> {
        void onLoaded(T value);

        void onError();
    }
}
