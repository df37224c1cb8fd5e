/*
 * Base class whose final run wraps the subclass's runTask, logging under the worker's name.
 */
package com.pritevik.storylocker.thread;

import android.util.Log;

/** A named task for the worker pools; a failing task is logged and does not end the pool thread. */
public abstract class Worker implements Runnable {
    private final String mName;

    public Worker() {
        this("Worker");
    }

    public Worker(String name) {
        mName = name;
    }

    protected abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } catch (RuntimeException e) {
            Log.e(mName, "task failed", e);
        }
    }
}
