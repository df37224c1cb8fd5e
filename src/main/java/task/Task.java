/*
 * A Runnable whose run() calls runTask and catches any Exception, printing its trace, so one
 * failing task leaves the pool thread and later tasks running; Errors still propagate.
 */
package task;

/**
 * Work for TaskExecutor; an exception in runTask ends only this task.
 */
public abstract class Task implements Runnable {
    @Override
    public final void run() {
        try {
            runTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void runTask();
}
