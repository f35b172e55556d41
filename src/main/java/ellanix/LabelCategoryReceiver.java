package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears a change of the label categories: the spam lists reload to show the new label names.
 */
public class LabelCategoryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastHelper.sendInternalBroadcast(context, new Intent("com.daldato.optimizer.action.ANTISPAM_EVENT"));
    }
}
