/*
 * Relays traffic item changes from a TrafficItemListener source to the floating main activity.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;

public class NetFlowItemChangeCallback implements TrafficItemListener
{
    final NetFLowFloatMainActivity activity;

    public NetFlowItemChangeCallback(NetFLowFloatMainActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    @Override
    public void onItemChanged(AppTrafficItem appTrafficItem,
                              AppTrafficItem appTrafficItem1)
    {
        // The arguments are passed in swapped order: the second item received goes first to
        // handleItemChanged.
        NetFLowFloatMainActivity.handleItemChanged(activity, appTrafficItem1, appTrafficItem);
    }
}
