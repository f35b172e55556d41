/*
 * Shared base for the feedback managers that holds the server host, port and path, the task
 * executor and the storage as static fields. Every task therefore uses whichever endpoint and
 * storage were set last, and constructing either manager replaces the executor and storage for
 * both. setMode accepts only three mode names, switches the endpoint to match and broadcasts the
 * change.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract class FeedbackManagerBase {
    protected static String host = "api.feedback.example";
    protected static int port = 80;
    protected static String path = "feedback";
    protected Context context;
    protected static ThreadPoolExecutor executor;
    protected static FeedbackStorage storage;
    protected static RejectedExecutionHandler rejectedHandler;

    protected FeedbackManagerBase(Context context) {
        this.context = context;
        storage = new FeedbackStorage(this.context);
        // Under ThreadPoolExecutor rules, one thread runs tasks while up to 10 wait. A full queue
        // adds a second thread, and any task beyond that goes to the rejection handler.
        executor = new ThreadPoolExecutor(1, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(10));
        // Lets even the core thread exit after 60 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        rejectedHandler = new RetryRejectedHandler(this);
        executor.setRejectedExecutionHandler(rejectedHandler);
    }

    public boolean setMode(String s) {
        if("dev".equals(s) || "test".equals(s) || "prod".equals(s)) {
            FeedbackLog.setMode(s);
            applyEnvironment(s);
            FeedbackLog.debug("DXFBManagerBase", (new StringBuilder()).append(" setMode ok ").append(s).toString());
            context.sendBroadcast(new Intent("com.daldato.feedback.FIRST_"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * At most one branch can match, and setMode calls this only with a name it has already
     * accepted.
     */
    private void applyEnvironment(String s) {
        if("prod".equals(s)) {
            host = "api.feedback.example";
            port = 80;
            path = "feedback";
        }
        if("test".equals(s)) {
            host = "sandbox.feedback.example";
            port = 8080;
            path = "feedback_front";
        }
        if("dev".equals(s)) {
            host = "10.18.102.101";
            port = 4333;
            path = "feedback_front";
        }
    }
}
