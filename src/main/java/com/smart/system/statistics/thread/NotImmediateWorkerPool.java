/*
 * Holds one lazily created, process-wide single-thread executor for statistics work. Callers reach
 * it through getInstance and hand it Worker tasks. The tasks run one at a time, in the order they
 * were submitted, on a daemon thread at background priority.
 */
package com.smart.system.statistics.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs statistics work that need not happen at once, one task after another on a single
 * background thread, so that event rows and upload passes never run over each other.
 */
public final class NotImmediateWorkerPool {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built pool to
     * other threads.
     */
    private static volatile NotImmediateWorkerPool sInstance;
    private final ExecutorService mExecutor;

    private NotImmediateWorkerPool() {
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            // The priority is set inside the thread's own body because setThreadPriority without a
            // thread id acts on the calling thread.
            Thread thread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }, "statistics-worker");
            // Daemon, so a pending or running task does not keep the process's VM alive on its
            // own.
            thread.setDaemon(true);
            return thread;
        });
    }

    public static NotImmediateWorkerPool getInstance() {
        if (sInstance == null) {
            synchronized (NotImmediateWorkerPool.class) {
                if (sInstance == null) {
                    sInstance = new NotImmediateWorkerPool();
                }
            }
        }
        return sInstance;
    }

    public void execute(Worker worker) {
        mExecutor.execute(worker);
    }
}
