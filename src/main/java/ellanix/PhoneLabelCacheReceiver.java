package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears a refresh of the cached number labels: the spam lists reload to show them.
 */
public class PhoneLabelCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastHelper.sendInternalBroadcast(context, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
