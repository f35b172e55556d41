/*
 * Thread pool whose submit methods wrap work in PriorityFutureTask, so the PriorityBlockingQueue
 * can order queued tasks by their priority. Without this wrapping, queued elements would not be
 * comparable by task priority. Each submit rejects null with NullPointerException and then
 * executes the wrapper.
 */
package ellanix;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    /**
     * The queue is built without a comparator, so it relies on each element's compareTo; this is
     * why the submit methods wrap tasks.
     */
    public PriorityThreadPool(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            PriorityBlockingQueue workQueue,
            RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                rejectedExecutionHandler);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }
        PriorityFutureTask task;
        // The wrapper's future yields null when the runnable completes.
        task = new PriorityFutureTask(this, runnable, null);
        execute(task);
        return task;
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T value) {
        if (runnable == null) {
            throw new NullPointerException();
        }
        PriorityFutureTask<T> task;
        // The wrapper's future yields the supplied value when the runnable completes.
        task = new PriorityFutureTask(this, runnable, value);
        execute(task);
        return task;
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        if (callable == null) {
            throw new NullPointerException();
        }
        PriorityFutureTask<T> task;
        // The wrapper's future yields whatever the callable returns, or rethrows its exception
        // from get.
        task = new PriorityFutureTask(this, callable);
        execute(task);
        return task;
    }
}
