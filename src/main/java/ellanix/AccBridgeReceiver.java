/*
 * Relays two internal broadcasts to the kill manager. A bridge-start action starts its foreground
 * watch thread. A force-stop-button-not-found action is passed on, together with the intent, to be
 * reported.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccBridgeReceiver extends BroadcastReceiver {
    final AccessibilityKillManager manager;

    public AccBridgeReceiver(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.acc.accessibility.bridge.start")) {
            this.manager.startWatchThread();
        } else if (intent.getAction().equals("action.acc.forcestop.buttonnofind")) {
            this.manager.reportButtonNotFound(context, intent);
        }
    }
}
