/*
 * Asks the activity's VPN manager whether it has started, then re-enables the open button on the
 * UI thread. It reports a success or failure count, and on success it also finishes the activity.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.OpenSecurityVPNActivity;

public class VpnCheckTask implements Runnable {

    final OpenSecurityVPNActivity activity;

    public VpnCheckTask(OpenSecurityVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isVpnApproved = OpenSecurityVPNActivity.getVpnManager(activity).isStarted();

        activity.runOnUiThread(new VpnButtonEnabler(this));

        if (isVpnApproved) {
            StatsReporter.getInstance(activity).report("ps", "pwosvs", Integer.valueOf(1));
            activity.finish();
        } else {
            StatsReporter.getInstance(activity).report("ps", "pwosvf", Integer.valueOf(1));
        }
    }

}
