/*
 * Observer that turns any change notification into an empty message 0 on the monitor settings
 * activity's handler. NetFlowRefreshReceiver and NetFlowWindowCloseReceiver send the same signal.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowMonitorSettingActivity;

import java.util.Observable;
import java.util.Observer;

public final class NetFlowSettingObserver implements Observer
{

    final NetFLowMonitorSettingActivity activity;
    @Override
    public void update(Observable observable, Object obj)
    {
        // Neither the observable nor the argument is inspected.
        NetFLowMonitorSettingActivity.getHandler(activity).sendEmptyMessage(0);
    }
    private NetFlowSettingObserver(NetFLowMonitorSettingActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    public NetFlowSettingObserver(NetFLowMonitorSettingActivity naactivity, NetFlowWindowCloseReceiver anaflowwindowcloseboardcast)
    {
        this(naactivity);
    }
}
