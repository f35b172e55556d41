/*
 * Selection listener for the location screen that triggers a picker refresh through the activity.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;

public class NetFlowLocationListener implements NetFlowSelectionListener
{

    final NetFlowMonitorLocationActivity activity;
    @Override
    public void onSelected(int simId)
    {
        // simId is ignored here; -1 is passed whatever was selected.
        NetFlowMonitorLocationActivity.updatePickers(activity, -1);
    }
    public NetFlowLocationListener(NetFlowMonitorLocationActivity naactivity)
    {
        super();
        activity = naactivity;
    }
}
