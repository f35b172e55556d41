/*
 * Records on the activity whether the VPN is established, marks it as checking, then starts the
 * router check with the activity's callback. RouterCheckCallback.onFinished later clears the
 * checking flag.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.RouterCheckActivity;

public class RouterCheckTask implements Runnable {

    final RouterCheckActivity activity;

    public RouterCheckTask(RouterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isVpnConnected = VpnServiceManager2.getInstance(activity).isEstablished();
        RouterCheckActivity.setVpnConnected(activity, isVpnConnected);
        RouterCheckActivity.setChecking(activity, true);
        RouterCheckActivity.getRouterChecker(activity).startCheck(RouterCheckActivity.getCheckCallback(activity));
    }

}
