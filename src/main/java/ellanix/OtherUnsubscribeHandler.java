/*
 * Runs on the handler's thread the messages that OtherUnsubscribeReceiver sends. Message 1 updates
 * the query state, message 2 handles the query end, and other codes reach only the base handler.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;

import com.daldato.optimizer.module.unsubscribe.activity.OtherUnsubscribeActivity;

public class OtherUnsubscribeHandler extends Handler {
    final OtherUnsubscribeActivity activity;

    public OtherUnsubscribeHandler(OtherUnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                OtherUnsubscribeActivity.updateQueryState(activity);
                break;
            case 2:
                OtherUnsubscribeActivity.handleQueryEnd(activity);
                break;
        }
        super.handleMessage(msg);
    }
}
