package ellanix;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A feedback task the full pool turns away is queued again, waiting up to a second for room; if
 * there is still none it runs on a thread of its own. Nothing runs once the pool is shut down.
 */
class RetryRejectedHandler implements RejectedExecutionHandler {
    final FeedbackManagerBase manager;

    RetryRejectedHandler(FeedbackManagerBase manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            return;
        }
        try {
            if (executor.getQueue().offer(r, 1, TimeUnit.SECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        new Thread(r, "feedback-retry").start();
    }
}
