/*
 * Passes each broadcast it receives to the fragment's handleIntent, which inserts the record
 * carried in the "extra.antispam_sms" extra at the top of the list.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpamSmsReceiver extends BroadcastReceiver {
    final SpamSmsListFragment owner;

    SpamSmsReceiver(SpamSmsListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SpamSmsListFragment.invokeHandleIntent(this.owner, intent);
    }
}
