/*
 * Keeps one shared pool of four worker threads, created when the class first loads, that callers
 * give background work to through backgroundExecutor.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads: network, file and tracking work runs on backgroundExecutor.
 */
public class ThreadPools {

    /**
     * Shared by every thread the factory makes, so names run columbus-bg-1, columbus-bg-2 and on
     * without repeats.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    public static final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "columbus-bg-" + THREAD_COUNT.incrementAndGet());
            // Daemon threads do not keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });
}
