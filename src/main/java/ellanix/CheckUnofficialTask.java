/*
 * Listener whose finish callback hands control back to the check screen through
 * handleUpdateFinished.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

public class CheckUnofficialTask extends BaseListener {
    final CheckUnofficialActivity activity;

    public CheckUnofficialTask(CheckUnofficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        CheckUnofficialActivity.handleUpdateFinished(activity);
    }
}
