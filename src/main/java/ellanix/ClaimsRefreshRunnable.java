/*
 * Asks the claims activity to refresh its data when run, so the refresh can be posted to a thread
 * or handler.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityClaimsMainActivity;

public class ClaimsRefreshRunnable implements Runnable {
    final PaySecurityClaimsMainActivity activity;

    public ClaimsRefreshRunnable(PaySecurityClaimsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaySecurityClaimsMainActivity.refreshData(activity);
    }
}
