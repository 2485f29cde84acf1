package com.zeus.gmc.sdk.mobileads.msa.analytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics part's background threads: {@link #executor} runs long work (the retry worker),
 * {@link #post} runs short tasks one after another on another thread, so a task that blocks on
 * the worker never waits for its own thread.
 */
public class ThreadHelper {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final ExecutorService sSerial = Executors.newSingleThreadExecutor();

    public static void post(Runnable runnable) {
        sSerial.execute(runnable);
    }
}
