/*
 * Broadcast receiver that passes every received intent to its owner's handleIntent and ignores the
 * context, so the owner decides how to react.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForwardingReceiver extends BroadcastReceiver {
    final ReceiverOwner owner;

    ForwardingReceiver(ReceiverOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.handleIntent(intent);
    }
}
