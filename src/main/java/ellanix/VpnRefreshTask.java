package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * The VPN service is not ready: reconnects it, closes the progress dialog and asks the user
 * (message 4) to try again.
 */
public class VpnRefreshTask implements Runnable {
    final SaveFlowMainActivity activity;

    public VpnRefreshTask(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SaveFlowMainActivity.getVpnManager(activity).reconnectService();
        SaveFlowMainActivity.getHandler(activity).obtainMessage(1).sendToTarget();
        SaveFlowMainActivity.getHandler(activity).obtainMessage(4).sendToTarget();
    }
}
