/*
 * Updates the pay-security items one by one on a copy of the adapter list and queues a state
 * message after each step. The messages are 3 for payment (only when supported), 0 for app issues,
 * 1 for the security policy and 2 for the SMS guard step. A start time shared with the activity
 * spaces these messages apart. At the end, the list goes back into the adapter and the problem
 * count is recomputed.
 */
package ellanix;

import android.os.SystemClock;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

import java.util.ArrayList;
import java.util.List;

public class PaySecurityTimedUpdateRunnable implements Runnable {
    final PaySecurityActivity activity;

    public PaySecurityTimedUpdateRunnable(PaySecurityActivity activity) {
        this.activity = activity;
    }

    // Each item update is posted at least two seconds after the previous one.
    @Override
    public void run() {
        List<PaySecurityItem> items = new ArrayList<PaySecurityItem>(PaySecurityActivity.getAdapter(activity).getItems());
        if (PaySecurityActivity.isPaySupported(activity)) {
            PaySecurityActivity.updatePaymentSafe(activity, items.get(PaySecurityActivity.getAdapter(activity).indexOfType(1)));
            // If more than 2000 ms have passed since the start time, the message is sent with 0
            // and the start time becomes now. Otherwise it is sent with startTime + 2000, and the
            // start time moves forward by 2000 ms. For example, with start 10000 and now 10500,
            // message 3 gets 12000 and the start becomes 12000. If now is then 10600, message 0
            // gets 14000.
            if (SystemClock.uptimeMillis() - PaySecurityActivity.getStartTime(activity) > 2000L) {
                PaySecurityActivity.sendStateMessage(activity, 3, 0L);
                PaySecurityActivity.setStartTime(activity, SystemClock.uptimeMillis());
            } else {
                PaySecurityActivity.sendStateMessage(activity, 3, PaySecurityActivity.getStartTime(activity) + 2000L);
                PaySecurityActivity.addStartTime(activity, 2000L);
            }
        }
        PaySecurityActivity.loadAppIssues(activity, items.get(PaySecurityActivity.getAdapter(activity).indexOfType(2)));
        if (SystemClock.uptimeMillis() - PaySecurityActivity.getStartTime(activity) > 2000L) {
            PaySecurityActivity.sendStateMessage(activity, 0, 0L);
            PaySecurityActivity.setStartTime(activity, SystemClock.uptimeMillis());
        } else {
            PaySecurityActivity.sendStateMessage(activity, 0, PaySecurityActivity.getStartTime(activity) + 2000L);
            PaySecurityActivity.addStartTime(activity, 2000L);
        }
        PaySecurityActivity.updateSecurityPolicy(activity, items.get(PaySecurityActivity.getAdapter(activity).indexOfType(3)));
        if (SystemClock.uptimeMillis() - PaySecurityActivity.getStartTime(activity) > 2000L) {
            PaySecurityActivity.sendStateMessage(activity, 1, 0L);
            PaySecurityActivity.setStartTime(activity, SystemClock.uptimeMillis());
        } else {
            PaySecurityActivity.sendStateMessage(activity, 1, PaySecurityActivity.getStartTime(activity) + 2000L);
            PaySecurityActivity.addStartTime(activity, 2000L);
        }
        if (DeviceCheck.isSupported()) {
            PaySecurityActivity.updateSmsGuard(activity, items.get(PaySecurityActivity.getAdapter(activity).indexOfType(5)));
        }

        // Message 2 is queued even when the SMS guard step is skipped.
        if (SystemClock.uptimeMillis() - PaySecurityActivity.getStartTime(activity) > 2000L) {
            PaySecurityActivity.sendStateMessage(activity, 2, 0L);
            PaySecurityActivity.setStartTime(activity, SystemClock.uptimeMillis());
        } else {
            PaySecurityActivity.sendStateMessage(activity, 2, PaySecurityActivity.getStartTime(activity) + 2000L);
            PaySecurityActivity.addStartTime(activity, 2000L);
        }

        // The copy is written back to the adapter before the problem count is recomputed and
        // message 2 is sent.
        PaySecurityActivity.getAdapter(activity).setItems(items);
        PaySecurityActivity.setProblemCount(activity, SizeFormatter.getProblemCount(PaySecurityActivity.getContext(activity)));
        PaySecurityActivity.getHandler(activity).sendEmptyMessage(2);

        // Setting this flag lets PaySecurityRefreshListener post a refresh on later change
        // notifications.
        PaySecurityActivity.setNeedsRefresh(activity, true);
    }
}
