/*
 * Lets a task be posted as a plain Runnable while still carrying one value to its work.
 */
package com.smart.system.webview.utils;

/**
 * A Runnable that carries one argument: setArg(value).run() hands the value to call.
 */
public abstract class FnRunnable<T> implements Runnable {
    /**
     * Holds the last value set; run passes whatever is here when it runs, or null if nothing was
     * ever set.
     */
    private T mArg;

    public FnRunnable<T> setArg(T arg) {
        mArg = arg;
        return this;
    }

    public T getArg() {
        return mArg;
    }

    @Override
    public void run() {
        call(mArg);
    }

    protected abstract void call(T arg);
}
