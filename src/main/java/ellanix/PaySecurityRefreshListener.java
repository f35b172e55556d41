/*
 * On a change notification, posts a PaySecurityRefreshRunnable to the UI executor. This happens
 * only while the activity's needs-refresh flag is set, which PaySecurityTimedUpdateRunnable sets
 * at the end of its run.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

public class PaySecurityRefreshListener extends BaseListener {
    final PaySecurityActivity activity;

    public PaySecurityRefreshListener(PaySecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (PaySecurityActivity.needsRefresh(this.activity))
            TaskExecutor.getInstance().executeUi(new PaySecurityRefreshRunnable(this));
    }
}
