package ellanix;

import com.daldato.optimizer.module.paysecurity.PaySecurityRunEnvActivity;

/** Loads the running-environment app list off the main thread, then posts message 1. */
public class RunEnvLoadRunnable implements Runnable {

    final PaySecurityRunEnvActivity activity;

    public RunEnvLoadRunnable(PaySecurityRunEnvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaySecurityRunEnvActivity.callLoadApps(activity);
        PaySecurityRunEnvActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
