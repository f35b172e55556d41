/*
 * Click handler on the lock-screen activity that opens NetFlowUnleashedMainActivity through the
 * activity's launchActivity.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowUnleashedMainActivity;

public class NetFlowLockscreenOpenListener implements android.view.View.OnClickListener
{
    final NetFlowMonitorLockscreenActivity activity;
    @Override
    public void onClick(View v)
    {
        Intent shareIntent = new Intent(activity, NetFlowUnleashedMainActivity.class);
        // The tab extra is set to 2 for the opened screen to read; the lock-screen activity itself
        // stays open here.
        shareIntent.putExtra("tab", 2);
        activity.launchActivity(shareIntent);
    }
    public NetFlowLockscreenOpenListener(NetFlowMonitorLockscreenActivity naactivity)
    {
        super();
        activity = naactivity;
    }
}
