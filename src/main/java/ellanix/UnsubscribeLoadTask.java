/*
 * Background load of the record list. Under the UnsubscribeActivity class lock it may start the
 * monitor and then refills the activity's records from the client. Afterwards it posts
 * UnsubscribeUiUpdater to the UI thread.
 */
package ellanix;

import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

import java.util.List;

public class UnsubscribeLoadTask implements Runnable {
    final UnsubscribeActivity activity;

    public UnsubscribeLoadTask(UnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        synchronized (UnsubscribeActivity.class) {
            if (UnsubscribeActivity.shouldStartMonitor(activity)) {
                MobileDataManagerClient.getInstance(activity).startMonitor();
            }
            List<BusinessRecord> appRecords = MobileDataManagerClient.getInstance(activity).getAppRecords();
            UnsubscribeActivity.getRecords(activity).clear();
            // The list is cleared first, so a null result leaves it empty instead of keeping old
            // records.
            if (appRecords != null) {
                UnsubscribeActivity.getRecords(activity).addAll(appRecords);
            }
        }
        activity.runOnUiThread(new UnsubscribeUiUpdater(this));
    }
}
