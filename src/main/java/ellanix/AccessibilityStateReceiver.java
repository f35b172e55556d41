/*
 * Handles the connected or unconnected broadcast that follows the accessibility screen, forwards
 * the result to the manager and unregisters, so only one outcome is handled per registration.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccessibilityStateReceiver extends BroadcastReceiver {
    final AccessibilityGuideManager manager;

    AccessibilityStateReceiver(AccessibilityGuideManager accessibilityGuideManager) {
        this.manager = accessibilityGuideManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.acc.accessibility.connected")) {
            this.manager.onAccessibilityChanged(true);
            // onAccessibilityChanged may already have reset the manager and cleared stateReceiver,
            // which is why the field is checked again before unregistering.
            if (this.manager.stateReceiver != null) {
                this.manager.context.unregisterReceiver(this.manager.stateReceiver);
                this.manager.stateReceiver = null;
            }
        } else if (intent.getAction().equals("action.acc.accessibility.unconnected")) {
            this.manager.onAccessibilityChanged(false);
            if (this.manager.stateReceiver != null) {
                this.manager.context.unregisterReceiver(this.manager.stateReceiver);
                this.manager.stateReceiver = null;
            }
        }
    }
}
