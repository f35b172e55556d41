/*
 * UI-thread runnable, posted by VpnCheckTask, that re-enables the open button of the task's
 * activity.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.OpenSecurityVPNActivity;

class VpnButtonEnabler implements Runnable {

    final VpnCheckTask task;

    VpnButtonEnabler(VpnCheckTask vpnCheckTask) {
        this.task = vpnCheckTask;
    }

    @Override
    public void run() {
        OpenSecurityVPNActivity.getOpenButton(task.activity).setEnabled(true);
    }

}
