/*
 * Shared cached thread pool: threads are created on demand, reused when idle, and marked daemon so
 * they do not keep the process alive.
 */
package com.seldenix.ssp.ad.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求与文件下载的后台线程池。
 */
public class ExecutorManager {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ssp-ad-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
