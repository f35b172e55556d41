package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was force-stopped: the kill manager resolves it.
 */
class PackageRestartReceiver extends BroadcastReceiver {
    final AccessibilityKillManager manager;

    PackageRestartReceiver(AccessibilityKillManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction()) && intent.getData() != null) {
            this.manager.handlePackage(intent.getData().getSchemeSpecificPart());
        }
    }
}
