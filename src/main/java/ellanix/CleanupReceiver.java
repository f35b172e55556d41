/*
 * For any broadcast it receives, tells the antivirus manager client that the network changed,
 * without checking the action.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CleanupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AntivirusManagerClient.getInstance(context).onNetworkChange();
    }
}
