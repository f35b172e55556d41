/*
 * Replaces the activity's item list with a copy of the adapter items, reloads the app-issue item
 * at the position of type 2, and then sends handler message 3.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

import java.util.ArrayList;

class PaySecurityRefreshRunnable implements Runnable {
    final PaySecurityRefreshListener owner;

    PaySecurityRefreshRunnable(PaySecurityRefreshListener listener) {
        owner = listener;
    }

    public void run() {
        PaySecurityActivity.setPsItems(owner.activity, new ArrayList<PaySecurityItem>(PaySecurityActivity.getAdapter(owner.activity).getItems()));
        PaySecurityActivity.loadAppIssues(owner.activity, PaySecurityActivity.getPsItems(owner.activity).get(PaySecurityActivity.getAdapter(owner.activity).indexOfType(2)));
        PaySecurityActivity.getHandler(owner.activity).sendEmptyMessage(3);
    }
}
