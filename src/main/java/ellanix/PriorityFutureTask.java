/*
 * Wraps a Runnable or Callable for the priority pool so that a PriorityBlockingQueue can order it.
 * Ordering is delegated to the wrapped task's own compareTo, and only when both wrapped tasks
 * share a class.
 */
package ellanix;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<T> extends FutureTask<T> implements
        Comparable<PriorityFutureTask<T>> {

    /**
     * task instance
     */
    private Object task;
    final PriorityThreadPool executor;

    public PriorityFutureTask(PriorityThreadPool executor, final Runnable runnable,
                              final T result) {
        super(runnable, result);
        this.executor = executor;
        task = runnable;
    }

    public PriorityFutureTask(PriorityThreadPool executor, final Callable<T> callable) {
        super(callable);
        this.executor = executor;
        task = callable;
    }

    @Override
    public int compareTo(PriorityFutureTask<T> another) {
        return comparePriority(another);
    }

    /**
     * A null peer sorts this task ahead (-1). Tasks of different classes, tasks that are not
     * Comparable, or a missing wrapped task all compare equal (0).
     */
    public int comparePriority(PriorityFutureTask<T> another) {
        int result = 0;
        if (this == another) {
            return result;
        }
        if (another == null) {
            result = -1;
        } else if (task != null && another.task != null) {

            if (task.getClass().equals(another.task.getClass())) {
                if (task instanceof Comparable) {
                    // For example, two ImageLoadTask instances with priorities 1 and 3 give 1 - 3
                    // = -2, so the priority-1 task reaches the queue head first.
                    result = ((Comparable) task).compareTo(another.task);
                }
            }

        }
        return result;
    }
}
