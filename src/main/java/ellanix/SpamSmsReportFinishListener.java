/*
 * Finishes the report activity when the action callback reports completion through onFinish.
 */
package ellanix;

import com.daldato.optimizer.module.antispam.SpamSmsReportActivity;

public class SpamSmsReportFinishListener implements ActionCallback {

    final SpamSmsReportActivity activity;

    public SpamSmsReportFinishListener(SpamSmsReportActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        activity.finish();
    }

}
