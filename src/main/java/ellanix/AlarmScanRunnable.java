/*
 * Starts a scan through the controller returned for the stored alarm activity; as a Runnable, the
 * scan can be posted to a thread or handler.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityAlarmActivity;

public class AlarmScanRunnable implements Runnable {

    final PaySecurityAlarmActivity activity;

    public AlarmScanRunnable(PaySecurityAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaySecurityAlarmActivity.getController(this.activity).startScan();
    }
}
