/*
 * Base for tasks given to the statistics pool. Subclasses put their work in runTask, and the final
 * run method wraps it so that any Exception is only logged.
 */
package com.smart.system.statistics.thread;

import com.smart.system.statistics.util.DebugLogUtil;

/** A background task; a failure is logged so that it cannot stop the pool's thread. */
public abstract class Worker implements Runnable {
    private static final String TAG = "Worker";

    @Override
    public final void run() {
        // Only Exception is caught; an Error such as OutOfMemoryError still propagates out of run.
        try {
            runTask();
        } catch (Exception e) {
            DebugLogUtil.e(TAG, "runTask failed", e);
        }
    }

    protected abstract void runTask();
}
