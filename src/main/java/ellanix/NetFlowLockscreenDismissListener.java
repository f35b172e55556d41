/*
 * Ties the lock-screen activity's lifetime to its dialog: dismissing the dialog, by any means,
 * finishes the activity.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

public class NetFlowLockscreenDismissListener implements android.content.DialogInterface.OnDismissListener
{
    final NetFlowMonitorLockscreenActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.finish();
    }
    public NetFlowLockscreenDismissListener(NetFlowMonitorLockscreenActivity naactivity)
    {
        super();
        activity = naactivity;
    }
}
