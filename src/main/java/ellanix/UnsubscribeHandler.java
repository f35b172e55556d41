/*
 * Passes UnsubscribeReceiver's messages to UnsubscribeActivity on the handler's thread. Message 1
 * updates the query state, 2 handles the query end and 3 handles an unsubscribe update. Other
 * codes reach only the base handler.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.unsubscribe.activity.UnsubscribeActivity;

public class UnsubscribeHandler extends Handler {
    final UnsubscribeActivity activity;

    public UnsubscribeHandler(UnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UnsubscribeActivity.updateQueryState(activity);
                break;
            case 2:
                UnsubscribeActivity.handleQueryEnd(activity);
                break;
            case 3:
                UnsubscribeActivity.handleUnsubscribeUpdate(activity);
                break;
        }
        super.handleMessage(msg);
    }
}
