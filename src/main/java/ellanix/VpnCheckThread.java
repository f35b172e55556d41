package ellanix;

import com.daldato.optimizer.module.saveflow.SaveFlowBootCompletedOpenVpnActivity;

/**
 * Runs the boot-time VPN checks off the main thread (they wait on the remote service).
 */
public class VpnCheckThread extends Thread {
    final SaveFlowBootCompletedOpenVpnActivity activity;

    public VpnCheckThread(SaveFlowBootCompletedOpenVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SaveFlowBootCompletedOpenVpnActivity.checkVpnStatus(activity);
    }
}
