/*
 * Eagerly created singleton WorkerPool with one daemon thread at minimum priority; its queue is
 * separate from the immediate pool's.
 */
package com.pritevik.storylocker.thread;

/** Pool for tasks that may wait: a low-priority thread. */
public final class NotImmediateWorkerPool extends WorkerPool {
    private static final NotImmediateWorkerPool INSTANCE = new NotImmediateWorkerPool();

    private NotImmediateWorkerPool() {
        super("NotImmediate", Thread.MIN_PRIORITY);
    }

    public static NotImmediateWorkerPool getInstance() {
        return INSTANCE;
    }
}
