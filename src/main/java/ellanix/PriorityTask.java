/*
 * Wraps a Runnable for the executor's priority queues, ordering by priority number and then
 * enqueue time, and runs the task after lowering the thread to background priority.
 */
package ellanix;

import android.os.Process;

public class PriorityTask implements Comparable, Runnable {
    private Runnable task;
    private long enqueueTime;
    private boolean isUiTask;
    /**
     * Default for the two-argument constructor; lower numbers sort first.
     */
    private int priority = 5;

    @Override
    public int compareTo(Object another) {
        return this.comparePriority((PriorityTask) another);
    }

    public PriorityTask(Runnable task, boolean isUiTask) {
        this.task = task;
        this.isUiTask = isUiTask;
        this.init();
    }

    public PriorityTask(Runnable task, boolean isUiTask, int priority) {
        this.task = task;
        this.priority = priority;
        this.isUiTask = isUiTask;
        this.init();
    }

    private void init() {
    }

    void setEnqueueTime(long time) {
        this.enqueueTime = time;
    }

    @Override
    public void run() {
        try {
            // A failure to change the thread priority is ignored so the task still runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Exception e) {
        }
        this.task.run();
        this.task = null;
    }

    public int comparePriority(PriorityTask another) {
        // Smaller priority sorts first, then earlier enqueue time: priority 3 against 5 gives -1,
        // and equal priorities enqueued at 100 and 200 give -1 for the first.
        int result = -1;
        if (this.priority >= another.priority) {
            if (this.priority > another.priority) {
                result = 1;
            } else if (this.enqueueTime >= another.enqueueTime) {
                result = this.enqueueTime > another.enqueueTime ? 1 : 0;
            }
        }
        return result;
    }
}
