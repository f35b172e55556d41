/*
 * Runs the pay-security scan with true as its argument on whatever thread runs this runnable. It
 * stores the result on the activity before sending message 1 to the activity's handler.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

public class CheckUnofficialRunnable implements Runnable {
    final CheckUnofficialActivity activity;

    public CheckUnofficialRunnable(CheckUnofficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CheckUnofficialActivity.setScanResult(activity, PaySecurityDataSource.getInstance(CheckUnofficialActivity.getAppContext(activity)).scan(true));
        CheckUnofficialActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
