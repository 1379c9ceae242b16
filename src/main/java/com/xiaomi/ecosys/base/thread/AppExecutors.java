/*
 * Holds three shared executors behind a lazily created singleton: a thread pool for network work,
 * a cached pool for background work and an executor that posts to the Android main Looper.
 * getInstance builds the instance once using double-checked locking on the class object, and the
 * constructor creates all three executors, so callers reuse the same pools rather than starting
 * their own.
 */
package com.xiaomi.ecosys.base.thread;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统一的线程池类
 */

public class AppExecutors {
    @SuppressWarnings("unused")
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppExecutors instance;

    private final MainExecutor mainExecutor;

    private final ExecutorService networkExecutor;
    private final Executor backgroundExecutor;

    public static AppExecutors getInstance() {
        // Static method, so PatchProxy receives null as the target and true as the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 213, new Class[0],
                AppExecutors.class);
        if (result.isSupported) {
            return (AppExecutors) result.result;
        }
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    private AppExecutors() {
        // Sized from the CPU count: with 8 processors this gives 9 core threads and a maximum of
        // 18. Because the LinkedBlockingQueue has no capacity bound, tasks arriving while all core
        // threads are busy wait in the queue rather than adding threads.
        int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
        int maxPoolSize = corePoolSize * 2;
        int keepAliveTime = 1; // seconds
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

        networkExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, TimeUnit.SECONDS, workQueue);
        mainExecutor = new MainExecutor();
        // A cached pool creates threads on demand, reuses idle ones and ends threads idle for 60
        // seconds, with no upper limit on thread count.
        backgroundExecutor = Executors.newCachedThreadPool();
    }

    public Executor backgroundIO() {
        return backgroundExecutor;
    }

    public boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 214, new Class[0],
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only on the thread running the main Looper; a thread with no Looper gets null from
        // myLooper and so false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public MainExecutor mainIO() {
        return mainExecutor;
    }

    public ExecutorService networkIO() {
        return networkExecutor;
    }

    /**
     * Runs tasks on the main thread, whichever thread calls it, by posting them to a Handler bound
     * to the main Looper.
     */
    public static class MainExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 215,
                    new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            handler.post(runnable);
        }

        /**
         * The delay is counted in milliseconds, so executeDelay(r, 500) runs r on the main thread
         * about half a second later.
         */
        public void executeDelay(Runnable runnable, long delayMillis) {
            if (PatchProxy.proxy(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect,
                    false, 216, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
