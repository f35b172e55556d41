package ellanix;

import android.app.Activity;

/**
 * Runs once the user has agreed and approved the VPN: switches the remote VPN on.
 */
public class VpnSetupFinishedTask implements Runnable {
    private final VpnServiceManager2 manager;

    public VpnSetupFinishedTask(Activity activity) {
        manager = VpnServiceManager2.getInstance(activity);
    }

    @Override
    public void run() {
        manager.switchState(true);
    }
}
