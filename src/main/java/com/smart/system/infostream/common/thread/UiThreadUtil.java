/*
 * A process-wide helper that runs work on the main thread or on one shared background thread.
 */
package com.smart.system.infostream.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on the info stream's background thread.
 */
public class UiThreadUtil {
    private static final UiThreadUtil INSTANCE = new UiThreadUtil();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static UiThreadUtil getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable r) {
        // On the main thread the work runs right away, before this call returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public void runInBackground(Runnable r) {
        // A single thread runs all tasks in the order given, so a slow network call delays
        // database work queued after it.
        mExecutor.execute(r);
    }
}
