package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;

class ConfigUpdateReceiver extends BroadcastReceiver {
    final PluginConfigManager manager;

    ConfigUpdateReceiver(PluginConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null)
                && ("com.daldato.optimizer.pluginv2.host.config_update".equals(intent.getAction()))) {
            File configDir = this.manager.getConfigDir(context);
            File cfgFile = new File(configDir, "pluginsv2.db");

            HashMap newPlugins = new HashMap();
            int res = this.manager.parseConfigFile(cfgFile, newPlugins);

            if (res == 0) {
                synchronized (this.manager.plugins) {
                    this.manager.plugins.clear();
                    this.manager.plugins.putAll(newPlugins);
                }
            }
        }
    }
}
