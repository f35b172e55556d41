/*
 * Handles the report button. With no items checked it only shows a toast; otherwise it asks
 * CheatSmsReportActivity to submit the report.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;

public class CheatSmsReportClickListener implements View.OnClickListener {
    final CheatSmsReportActivity activity;

    public CheatSmsReportClickListener(CheatSmsReportActivity a) {
        activity = a;
    }

    public void onClick(View view) {
        if (CheatSmsReportActivity.getCheckedCount(activity) == 0) {
            ToastUtil.show(activity.getApplicationContext(), R.string.cheat_sms_none_selected,
                    Toast.LENGTH_SHORT);
        } else {
            CheatSmsReportActivity.submitReport(activity);
        }
    }
}
