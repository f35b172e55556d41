/*
 * Finishes the pay-security alarm activity it was built with whenever the dialog it is attached to
 * is dismissed, however the dismissal happens.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.paysecurity.PaySecurityAlarmActivity;

public class AlarmDismissListener implements DialogInterface.OnDismissListener {
    final PaySecurityAlarmActivity activity;

    public AlarmDismissListener(PaySecurityAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dia) {
        activity.finish();
    }
}
