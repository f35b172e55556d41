/*
 * Broadcast receiver bound to one SpaceManageCardActivity; every broadcast it receives, whatever
 * its intent, just asks that activity to refresh its card through refreshCardFromOutside.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.space.SpaceManageCardActivity;

public class ManageCardReceiver extends BroadcastReceiver {

    final SpaceManageCardActivity activity;

    public ManageCardReceiver(SpaceManageCardActivity fragment) {
        activity = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SpaceManageCardActivity.refreshCardFromOutside(activity);
    }
}
