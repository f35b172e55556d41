package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new incoming call closes the popup that is shown.
 */
class CallReceiver extends BroadcastReceiver {
    final AntispamPopupManager owner;

    CallReceiver(AntispamPopupManager manager) {
        owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.removeDialogView(owner.dialogView, 0);
    }
}
