/*
 * Eagerly created singleton WorkerPool with one daemon thread at normal priority, so each task
 * waits only for the tasks queued ahead of it.
 */
package com.pritevik.storylocker.thread;

/** Pool for short tasks that should start at once. */
public final class ImmediateAndQuickWorkerPool extends WorkerPool {
    private static final ImmediateAndQuickWorkerPool INSTANCE = new ImmediateAndQuickWorkerPool();

    private ImmediateAndQuickWorkerPool() {
        super("ImmediateAndQuick", Thread.NORM_PRIORITY);
    }

    public static ImmediateAndQuickWorkerPool getInstance() {
        return INSTANCE;
    }
}
