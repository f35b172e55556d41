package ellanix;

import com.daldato.optimizer.module.external.SetSensitivityActivity;

/**
 * Closes the shake-sensitivity screen when its time is up.
 */
public class DismissTask implements Runnable {
    final SetSensitivityActivity activity;

    public DismissTask(SetSensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
