/*
 * Runs one pass over the pay-security items and then sends handler message 3. It copies the
 * adapter's items into the activity, then updates three items. The payment item (type 1) is
 * updated only when payment is supported. The security policy item (type 3) is always updated. The
 * SMS guard item (type 5) is updated only when the device check passes.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityActivity;

import java.util.ArrayList;

public class PaySecurityScanRunnable implements Runnable {
    final PaySecurityActivity activity;

    public PaySecurityScanRunnable(PaySecurityActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Each index comes from the adapter but is used on this copy, which was taken from the
        // adapter just before.
        PaySecurityActivity.setPsItems(activity, new ArrayList<PaySecurityItem>(PaySecurityActivity.getAdapter(activity).getItems()));
        if (PaySecurityActivity.isPaySupported(activity)) {
            PaySecurityActivity.updatePaymentSafe(activity, PaySecurityActivity.getPsItems(activity).get(PaySecurityActivity.getAdapter(activity).indexOfType(1)));
        }
        PaySecurityActivity.updateSecurityPolicy(activity, PaySecurityActivity.getPsItems(activity).get(PaySecurityActivity.getAdapter(activity).indexOfType(3)));
        if (DeviceCheck.isSupported()) {
            PaySecurityActivity.updateSmsGuard(activity, PaySecurityActivity.getPsItems(activity).get(PaySecurityActivity.getAdapter(activity).indexOfType(5)));
        }
        PaySecurityActivity.getHandler(activity).sendEmptyMessage(3);
    }
}
