/*
 * Keeps the float settings screen's lock preference in step with the float config. On the
 * lock-changer broadcast, it sets the checkbox to the config's pinned state. Other actions are
 * ignored, and nothing happens while the config is null.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowFloatSettingActivity;

public class NetFlowFloatLockReceiver extends BroadcastReceiver
{
    final NetFlowFloatSettingActivity activity;
    public NetFlowFloatLockReceiver(NetFlowFloatSettingActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.daldato.optimizer.action.NET_FLOAT_WINDOW_LOCK_CHANGER")){
            if(NetFlowFloatSettingActivity.getFloatConfig(activity) != null)
                NetFlowFloatSettingActivity.getLockPref(activity).setChecked(NetFlowFloatSettingActivity.getFloatConfig(activity).isFloatWindowPinned());
        }
    }
}
