/*
 * Cancel listener for a dialog shown over one SpamSmsReportActivity; it ignores which dialog fired
 * and routes every cancel to the activity's static setAllChecked.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

//取消事件监听器
public class SpamCancelListener implements DialogInterface.OnCancelListener {

    final SpamSmsReportActivity activity;

    public SpamCancelListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog unchecks every item through checkState 0.
        SpamSmsReportActivity.setAllChecked(activity, 0);
    }

}
