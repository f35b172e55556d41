package ellanix;

import com.daldato.optimizer.module.paysecurity.PaymentClaimAlarmActivity;

/**
 * Runs after each click or back on the claim reminder: a reminder cancelled by back counts as
 * dismissed (recorded once), and the cancel flag is cleared.
 */
public class ClaimAlarmClickTask implements Runnable {
    final PaymentClaimAlarmActivity activity;

    public ClaimAlarmClickTask(PaymentClaimAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaySecurityAlarmState state = PaymentClaimAlarmActivity.getAlarmSettings(activity);
        if (state.isAlarmCanceled()) {
            state.setAlarmCanceled(false);
            PaymentClaimAlarmActivity.performRecordDismiss(activity);
        }
    }
}
