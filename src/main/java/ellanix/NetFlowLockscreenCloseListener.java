/*
 * Click handler that closes the lock-screen usage activity by finishing it.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

public class NetFlowLockscreenCloseListener implements android.view.View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

    /**
     * The activity that each click finishes.
     */
    final NetFlowMonitorLockscreenActivity activity;

    public NetFlowLockscreenCloseListener(NetFlowMonitorLockscreenActivity naactivity)
    {
        super();
        activity = naactivity;
    }
}
