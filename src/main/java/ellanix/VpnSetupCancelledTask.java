package ellanix;

import android.app.Activity;

/**
 * Runs when the user refused the VPN approval: keeps the remote VPN switched off.
 */
public class VpnSetupCancelledTask implements Runnable {
    private final VpnServiceManager2 manager;

    public VpnSetupCancelledTask(Activity activity) {
        manager = VpnServiceManager2.getInstance(activity);
    }

    @Override
    public void run() {
        manager.switchState(false);
    }
}
