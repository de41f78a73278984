package com.galmerel.chow.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads for short background jobs.
 */
public class ThreadPool {

    private static final ExecutorService CACHED_THREAD_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getCachedThreadPool() {
        return CACHED_THREAD_POOL;
    }
}
