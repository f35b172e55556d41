/*
 * Reads the plugin_service_action extra and removes it from the intent. It then starts or stops
 * the plugin service for that intent; any other or missing action does nothing.
 */
package ellanix;

import android.content.Intent;

class ServiceActionRunnable implements Runnable {
    final PluginServiceHost host;
    final Intent intent;

    ServiceActionRunnable(PluginServiceHost host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    public void run() {
        String action = IntentExtrasReader.getStringExtra(intent, "plugin_service_action");
        // The extra is removed before dispatch so the intent handed to the host no longer carries
        // it.
        intent.removeExtra("plugin_service_action");
        if ("plugin_service_start".equals(action)) {
            PluginServiceHost.startServiceInternal(host, intent, null, 0);
        } else if ("plugin_service_stop".equals(action)) {
            PluginServiceHost.stopServiceInternal(host, intent);
        }
    }
}
