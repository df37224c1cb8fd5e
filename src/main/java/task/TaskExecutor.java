/*
 * Wraps a fixed thread pool of the given size; tasks start in arrival order, but with more than
 * one thread they can run and finish at the same time.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed number of background threads, in order of arrival.
 */
public class TaskExecutor {
    private final ExecutorService mService;

    public TaskExecutor(int threads) {
        // newFixedThreadPool rejects a count below 1 with IllegalArgumentException.
        mService = Executors.newFixedThreadPool(threads);
    }

    public void execute(Task task) {
        mService.execute(task);
    }
}
