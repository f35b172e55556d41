/*
 * Disconnects the activity's VPN manager, then reports one count under the "pwosvu" key.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.OpenSecurityVPNActivity;

public class VpnUpdateTask implements Runnable {

    final OpenSecurityVPNActivity activity;

    public VpnUpdateTask(OpenSecurityVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OpenSecurityVPNActivity.getVpnManager(activity).disconnect();

        StatsReporter.getInstance(activity).report("ps", "pwosvu", Integer.valueOf(1));
    }

}
