package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowMainActivity;

/**
 * Asks the VPN service to switch on. The request stays pending (VpnSettings.isEnabled) until the
 * VPN is up; codes 2, 3 and 4 from the service are passed to the screen as messages.
 */
public class UpdateTask implements Runnable {
    final SaveFlowMainActivity activity;

    public UpdateTask(SaveFlowMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int code = SaveFlowMainActivity.getVpnManager(activity).switchState(true);
        SaveFlowMainActivity.getHandler(activity).obtainMessage(1).sendToTarget();
        if (code == 2 || code == 3 || code == 4) {
            SaveFlowMainActivity.getHandler(activity).obtainMessage(code).sendToTarget();
        } else {
            VpnSettings.setEnabled(activity, true);
        }
    }
}
