/*
 * Receiver for the monitor settings screen that reacts only to the NETFLOW_WINDOW_CLOSE action,
 * posting message 0 to the activity's handler.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowMonitorSettingActivity;

public class NetFlowWindowCloseReceiver extends BroadcastReceiver
{
    final NetFLowMonitorSettingActivity activity;
    public NetFlowWindowCloseReceiver(NetFLowMonitorSettingActivity naactivity)
    {
        super();
        activity = naactivity;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Putting the constant first means a null action is ignored rather than throwing.
        if("com.daldato.optimizer.action.NETFLOW_WINDOW_CLOSE".equals(intent.getAction())){
            NetFLowMonitorSettingActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }
}
