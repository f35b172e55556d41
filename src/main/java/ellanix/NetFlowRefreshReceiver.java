/*
 * Posts an empty message 0 to the monitor settings activity's handler for every broadcast it
 * receives, with no filtering on the action; registration decides which intents arrive.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowMonitorSettingActivity;

public class NetFlowRefreshReceiver extends BroadcastReceiver
{
    final NetFLowMonitorSettingActivity activity;
    public NetFlowRefreshReceiver(NetFLowMonitorSettingActivity naactivity)
    {
        super();
        activity = naactivity;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetFLowMonitorSettingActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
