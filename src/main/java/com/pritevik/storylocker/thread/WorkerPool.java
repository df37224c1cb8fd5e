/*
 * Wraps a single-thread executor whose thread gets the given name and priority.
 */
package com.pritevik.storylocker.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread that runs its workers in the order they were queued. */
class WorkerPool {
    private final ExecutorService mExecutor;

    WorkerPool(final String name, final int priority) {
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            // A daemon thread does not keep the JVM alive; the executor is never shut down here.
            t.setDaemon(true);
            t.setPriority(priority);
            return t;
        });
    }

    public void execute(Worker worker) {
        // The executor's queue is unbounded, so execute never blocks the caller.
        mExecutor.execute(worker);
    }
}
