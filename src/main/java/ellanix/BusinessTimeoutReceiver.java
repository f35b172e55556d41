/*
 * Handles the timeout and end-of-month actions that BusinessSmsReceiver registers it for, passing
 * each to one UnsubscribeManager step.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BusinessTimeoutReceiver extends BroadcastReceiver {
    public BusinessTimeoutReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Each instance is registered for one action, so one branch serves it. A null
                // intent or action is ignored.
                if ("com.daldato.optimizer.action.BUSINESS_SMS_RECIVE_TIMEOUT".equals(action)) {
                    UnsubscribeManager.restoreState(context);
                } else if ("com.daldato.optimizer.action.BUSINESS_RESULT_SMS_RECIVE_TIMEOUT".equals(action)) {
                    UnsubscribeManager.resetQueryState(context);
                } else if ("com.daldato.optimizer.action.BUSINESS_UNSUBSCRIBE_TIMEOUT".equals(action)) {
                    UnsubscribeManager.clearBusinessQuery(context);
                } else if ("com.daldato.optimizer.action.BUSINESS_END_OF_MONTH".equals(action) && ConfigHolder.getInstance().getNetworkType() == 0) {
                    UnsubscribeManager.onNotificationClicked(context);
                }
            }
        }
    }
}
