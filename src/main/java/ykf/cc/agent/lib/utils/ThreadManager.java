/*
 * Runs work off the main thread on a shared pool of daemon threads, and hands work back to the
 * main thread through a Handler on its looper. One instance serves the whole process, and every
 * entry point silently drops a null runnable.
 */
package ykf.cc.agent.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work (disk, network) and hand-over to the main thread.
 */
public class ThreadManager {

    private final ExecutorService ioExecutor;
    private final Handler mainHandler;

    private ThreadManager() {
        // A cached pool makes threads on demand and reuses idle ones, so a task never waits in a
        // queue behind another.
        ioExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are named ykf-io-1, ykf-io-2, … in creation order, and as daemons they
                // do not hold the VM open.
                Thread thread = new Thread(runnable, "ykf-io-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class SingleHolder {
        private static final ThreadManager INSTANCE = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void runOnIOThread(Runnable runnable) {
        if (runnable != null) {
            ioExecutor.execute(runnable);
        }
    }

    /**
     * Runs at once when called on the main thread, otherwise posts it there.
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs no sooner than delayMs later.
     */
    public void runOnMainThreadDelay(Runnable runnable, long delayMs) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMs);
        }
    }
}
