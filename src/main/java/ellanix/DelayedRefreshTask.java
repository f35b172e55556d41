/*
 * Runs SystemAppsBackupActivity.refreshItem for the activity and row position held by a
 * RefreshCallback, which posts it with a 200 ms delay.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.ui.activity.SystemAppsBackupActivity;

class DelayedRefreshTask implements Runnable {

    final RefreshCallback callback;

    DelayedRefreshTask(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SystemAppsBackupActivity.refreshItem(callback.activity, callback.position);
    }

}
