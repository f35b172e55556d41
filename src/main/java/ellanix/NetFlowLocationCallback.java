/*
 * Refreshes the location screen's pickers whenever a selection is reported.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLocationActivity;

public class NetFlowLocationCallback implements NetFlowSelectionListener
{

    final NetFlowMonitorLocationActivity activity;

    public NetFlowLocationCallback(NetFlowMonitorLocationActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    @Override
    public void onSelected(int simId)
    {
        // The selected simId is not forwarded; updatePickers always receives -1.
        NetFlowMonitorLocationActivity.updatePickers(activity, -1);
    }
}
