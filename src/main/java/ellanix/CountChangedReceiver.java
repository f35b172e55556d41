/*
 * Forwards count-changed broadcasts to the home activity by posting message 101 with the current
 * updatable-app count from AppsUpdateChecker.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;
import com.daldato.optimizer.module.appmgr.AppMgrHomeActivity;

public class CountChangedReceiver extends BroadcastReceiver {
    final AppMgrHomeActivity activity;

    public CountChangedReceiver(AppMgrHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the count is read when the broadcast arrives, not taken from
        // the intent.
        if ("com.daldato.optimizer.appmanager.action.COUNT_CHANGED".equals(intent.getAction())) {
            Message message = AppMgrHomeActivity.getHandler(activity).obtainMessage(101);
            message.arg1 = AppsUpdateChecker.getUpdatableCount();
            message.sendToTarget();
        }

    }
}
