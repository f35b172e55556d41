package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.paysecurity.BrowserAlarmActivity;

/**
 * Closes the activity whenever its dialog is dismissed, by any means.
 */
public class AlarmDismissListener implements DialogInterface.OnDismissListener {
    final BrowserAlarmActivity activity;

    public AlarmDismissListener(BrowserAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dia) {
        activity.finish();
    }
}
