package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * Records the check time and tells the screen (message 5) when the VPN is no longer connected.
 */
public class CheckFlowDataTask implements Runnable {
    final SaveFlowMainActivity activity;
    final long time;

    public CheckFlowDataTask(SaveFlowMainActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        VpnSettings.setLastCheckTime(activity, time);
        if (!SaveFlowMainActivity.getVpnManager(activity).isSystemVpnEnabled()
                && !VpnSettings.isEnabled(activity)) {
            SaveFlowMainActivity.getHandler(activity).obtainMessage(5).sendToTarget();
        }
    }
}
