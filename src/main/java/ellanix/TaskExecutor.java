/*
 * Runs submitted Runnables on two ThreadPoolExecutor pools, a multi-thread UI pool and a
 * single-thread background pool, each backed by an unbounded PriorityBlockingQueue. Each task is
 * wrapped in a PriorityTask stamped with the current time, so queued tasks run by priority number
 * and then submission order.
 */
package ellanix;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private ThreadPoolExecutor uiPool;
    private ThreadPoolExecutor bkgPool;

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.instance;
    }

    TaskExecutor() {
        int size = this.defaultPoolSize();
        // The queue never refuses a task, so neither pool grows past its core size and the
        // one-second keep-alive has no extra threads to retire.
        uiPool = new ThreadPoolExecutor(size, size, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(true));
        bkgPool = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(false));
    }

    private int defaultPoolSize() {
        // 8 processors give 4 threads; 3 give max(2, 1) = 2.
        return Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
    }

    public void updatePoolSizes() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int uiSize = Math.max(4, cpuCount / 2);
        // Both new sizes are at least 4, never below the constructor sizes, so the maximum is
        // raised before the core.
        this.uiPool.setMaximumPoolSize(uiSize);
        this.uiPool.setCorePoolSize(uiSize);
        int bkgSize = Math.max(4, cpuCount / 2);
        this.bkgPool.setMaximumPoolSize(bkgSize);
        this.bkgPool.setCorePoolSize(bkgSize);
    }

    public void executeUi(Runnable task) {
        PriorityTask pTask = new PriorityTask(task, true);
        pTask.setEnqueueTime(System.currentTimeMillis());
        // Priority order applies only once all core threads are busy; until then execute starts a
        // thread for the task directly.
        this.uiPool.execute(pTask);
    }

    public void executeUiWithPriority(Runnable task, int priority) {
        PriorityTask t = new PriorityTask(task, true, priority);
        t.setEnqueueTime(System.currentTimeMillis());
        this.uiPool.execute(t);
    }

    public void executeBkg(Runnable task) {
        PriorityTask pTask = new PriorityTask(task, false);
        pTask.setEnqueueTime(System.currentTimeMillis());
        this.bkgPool.execute(pTask);
    }

    public void executeBkgWithPriority(Runnable task, int priority) {
        PriorityTask t = new PriorityTask(task, false, priority);
        t.setEnqueueTime(System.currentTimeMillis());
        this.bkgPool.execute(t);
    }
}
