package ellanix;

import com.daldato.optimizer.module.paysecurity.PaymentEnterActivity;

/**
 * Starts payment protection for the entry screen: shows the loading dialog (11), then, once
 * protection is on, stores security state 1 and its start time and reports success (12);
 * otherwise failure (13).
 */
public class PaymentProtectionStartTask implements Runnable {
    private final PaymentEnterActivity activity;

    public PaymentProtectionStartTask(PaymentEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiHandler handler = PaymentEnterActivity.getUiHandler(activity);
        handler.sendEmptyMessage(11);
        if (PaySecurityPrefs.isProtectionEnabled(activity)) {
            PaymentEnterActivity.performSaveSecurityState(activity, 1);
            PaymentEnterActivity.performReportCreateTime(activity, System.currentTimeMillis());
            handler.sendEmptyMessage(12);
        } else {
            handler.sendEmptyMessage(13);
        }
    }
}
