/*
 * Receives the outcome of an operation on one row of SystemAppsBackupActivity, holding that row's
 * position and app name.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.activity.SystemAppsBackupActivity;

public class RefreshCallback implements BooleanCallback {

    final SystemAppsBackupActivity activity;
    final int position;
    final String appName;

    public RefreshCallback(SystemAppsBackupActivity activity, int position, String appName) {
        this.activity = activity;
        this.position = position;
        this.appName = appName;
    }

    @Override
    public void onResult(boolean success) {
        // Only a success on a supported device schedules the row refresh, 200 ms later through the
        // activity's handler. A failure, or a success on an unsupported device, shows the failure
        // toast with appName.
        if (success && DeviceChecker.isSupported()) {
            activity.handler.postDelayed(new DelayedRefreshTask(this), 200);
        } else {
            activity.runOnUiThread(new ToastTask(this));
        }
    }

}
