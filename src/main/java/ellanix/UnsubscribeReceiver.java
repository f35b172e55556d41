/*
 * Turns the three update broadcasts into handler messages 1, 2 and 3 for UnsubscribeActivity, so
 * its views change on the handler's thread. The query actions come from
 * UnsubscribeConfig.startQuery and stopQuery.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

public class UnsubscribeReceiver extends BroadcastReceiver {
    final UnsubscribeActivity activity;

    public UnsubscribeReceiver(UnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // A null intent, or any other action, is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY".equals(action)) {
                UnsubscribeActivity.getHandler(activity).sendEmptyMessage(1);
            } else if ("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END".equals(action)) {
                UnsubscribeActivity.getHandler(activity).sendEmptyMessage(2);
            } else if ("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_UNSUBSCRIBE".equals(action)) {
                UnsubscribeActivity.getHandler(activity).sendEmptyMessage(3);
            }
        }
    }
}
