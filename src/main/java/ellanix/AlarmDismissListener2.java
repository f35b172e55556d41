/*
 * Closes the pay-security alarm screen when the dialog it listens to is dismissed, by calling
 * finish() on the stored activity.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.paysecurity.PaySecurityAlarmActivity;

public class AlarmDismissListener2 implements DialogInterface.OnDismissListener {
    final PaySecurityAlarmActivity activity;

    public AlarmDismissListener2(PaySecurityAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        activity.finish();
    }
}
