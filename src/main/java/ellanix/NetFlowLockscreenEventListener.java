package ellanix;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorLockscreenActivity;

/**
 * Reloads the per-app traffic dialog when an app is added, removed or changed, at most once a
 * second; stops listening once the dialog's activity is finishing.
 */
public class NetFlowLockscreenEventListener implements ItemListener {
    final NetFlowMonitorLockscreenActivity activity;

    public NetFlowLockscreenEventListener(NetFlowMonitorLockscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppEvent(AppEvent event) {
        if (activity.isFinishing()) {
            AppInfoManager.getInstance(activity).removeListener(this);
            return;
        }
        if (System.currentTimeMillis() - NetFlowMonitorLockscreenActivity.getLastRefreshTime(activity) > 1000L) {
            new NetFlowLockscreenLoadTask(activity).execute();
        }
    }
}
