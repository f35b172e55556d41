/*
 * Implements ActionCallback by finishing the given CheatSmsReportActivity when onFinish is called.
 */
package ellanix;

import com.daldato.optimizer.module.billguard.CheatSmsReportActivity;

public class CheatSmsReportCallback implements ActionCallback {
    final CheatSmsReportActivity activity;

    public CheatSmsReportCallback(CheatSmsReportActivity a) {
        activity = a;
    }

    public void onFinish() {
        activity.finish();
    }
}
