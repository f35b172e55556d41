/*
 * Background thread that updates the floating window's traffic loader from NetFlowDataCache. It
 * then asks the activity to redraw with the flow summary's snapshot.
 */
package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;

public class NetFlowRefreshThread extends Thread
{

    final NetFLowFloatMainActivity activity;

    public NetFlowRefreshThread(NetFLowFloatMainActivity naactivity)
    {
        super();
        activity = naactivity;
    }

    @Override
    public void run()
    {
		// The update and the refresh both run while holding the loader's monitor, so they do not
		// interleave with other code synchronized on the same loader.
		synchronized (NetFLowFloatMainActivity.getTrafficLoader(this.activity)) {
			NetFLowFloatMainActivity.getTrafficLoader(this.activity).update(
					NetFlowDataCache.getLatest(), NetFlowDataCache.getPrevious());

			NetFLowFloatMainActivity.refreshViews(this.activity, true,
					NetFLowFloatMainActivity.getFlowSummary(this.activity).getSnapshot());
			return;
        }
    }
}
