/*
 * Keeps the kill manager's record of the foreground app current. Each top-app-change broadcast
 * overwrites topPackage and topClass from its extras; isForegroundAllowed reads topPackage from
 * the watch thread on API 22 and up.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopAppReceiver extends BroadcastReceiver {
    final AccessibilityKillManager manager;

    public TopAppReceiver(AccessibilityKillManager accessibilityKillManager) {
        this.manager = accessibilityKillManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.top.app.change")) {
            this.manager.topPackage = IntentExtrasReader.getStringExtra(intent, "curr_app_pkg");
            this.manager.topClass = IntentExtrasReader.getStringExtra(intent, "curr_app_cls");
        }
    }
}
