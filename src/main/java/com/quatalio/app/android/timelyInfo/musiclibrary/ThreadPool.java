/*
 * Runs submitted Runnables on one fixed pool of four worker threads, shared process-wide and
 * created on the first getInstance call. Any work beyond four tasks waits in the pool's unbounded
 * queue. start reports false instead of throwing when the task is null or the executor rejects it.
 */
package com.quatalio.app.android.timelyInfo.musiclibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ThreadPool {
    private ExecutorService mExecutorService;

    private ThreadPool() {
        mExecutorService = Executors.newFixedThreadPool(4);
    }

    public static ThreadPool getInstance(){
        return ThreadPoolHolder.mThreadPool;
    }

    public boolean start(Runnable runnable){
        if(runnable == null){
            return false;
        }
        try{
            mExecutorService.execute(runnable);
        }catch (RejectedExecutionException e){
            return false;
        }
        return true;
    }

    private static class ThreadPoolHolder{
        private static final ThreadPool mThreadPool = new ThreadPool();
    }
}
