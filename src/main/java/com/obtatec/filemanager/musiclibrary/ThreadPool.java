/*
 * Provides one lazily created, shared pool of four worker threads. start hands a Runnable to the
 * pool and reports whether it was accepted.
 */
package com.obtatec.filemanager.musiclibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ThreadPool {
    private ExecutorService mExecutorService;
    
    private static class ThreadPoolHolder {
        private final static ThreadPool mThreadPool = new ThreadPool();
    }
    
    private ThreadPool(){
        // With four threads, further tasks wait in the fixed pool's unbounded queue.
        mExecutorService = Executors.newFixedThreadPool(4);
    }
    
    public static ThreadPool getInstance() {
        return ThreadPoolHolder.mThreadPool;
    }
    
    /**
     * True means the task was accepted, not that it has run; null or a rejected task gives false.
     */
    public boolean start(Runnable runnable) {
        if (runnable == null) {
            return false;
        } else {
            try {
                mExecutorService.execute(runnable);
                return true;
            } catch (RejectedExecutionException ex) {
                return false;
            }
        }
    }
}
