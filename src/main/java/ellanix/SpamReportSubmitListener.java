/*
 * Submit button handler with three outcomes: with at least one checked item it calls
 * reportSelected and then ActionStatsReporter.reportCrrc; with an empty or absent adapter it just
 * closes the screen; otherwise it shows a toast asking the user to select first.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

/**
 * 提交事件监听器
 */
public class SpamReportSubmitListener implements View.OnClickListener {

    final SpamSmsReportActivity activity;

    public SpamReportSubmitListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SpamSmsReportActivity.getSelectedCount(activity) > 0) {
            SpamSmsReportActivity.reportSelected(activity);

            ActionStatsReporter.reportCrrc(activity);

        } else if (SpamSmsReportActivity.getAdapter(activity) == null || SpamSmsReportActivity.getAdapter(activity).isEmpty()) {
            activity.finish();
        } else {
            AppContextHolder.showToast(R.string.antispam_report_select_first,
                    Toast.LENGTH_SHORT);
        }

    }

}
