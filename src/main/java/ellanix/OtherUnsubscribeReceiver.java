/*
 * Turns the query-update and query-end broadcasts into messages 1 and 2 on the activity's handler.
 * These broadcasts are sent by UnsubscribeConfig.startQuery and stopQuery. The activity then
 * reacts on the handler's thread rather than inside onReceive. A null intent and other actions are
 * ignored.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.unsubscribe.activity.OtherUnsubscribeActivity;

public class OtherUnsubscribeReceiver extends BroadcastReceiver {
    final OtherUnsubscribeActivity activity;

    public OtherUnsubscribeReceiver(OtherUnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY".equals(action)) {
                OtherUnsubscribeActivity.getHandler(activity).sendEmptyMessage(1);
            } else if ("com.daldato.optimizer.action.ACTION_UNSUBSCRIBE_MSG_UPDATE_QUERY_END".equals(action)) {
                OtherUnsubscribeActivity.getHandler(activity).sendEmptyMessage(2);
            }
        }
    }
}
