/*
 * Describes the plugin configuration to the base config updater. It is stored under the name
 * plugin_cfg and rechecked every 86400000 ms, which is 24 hours. When a downloaded file arrives,
 * it is handed to PluginManager3.replaceConfig. On success, sub-version 1 is recorded, which tells
 * PluginManager3.initPlugins to read plugins.db on later starts. A built-in single-entry config
 * serves as the fallback when no installed file is accepted.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class PluginConfig extends BasePluginConfig {
    private static final long GOLDEN_UPDATE_INTERVAL = 86400000L;

    public PluginConfig() {
        super("plugin_cfg");

        updateInterval = GOLDEN_UPDATE_INTERVAL;
    }

    @Override
    public int getId() {
        return 0x1114;
    }

    @Override
    public int getLocalVersion(Context context) {
        // The version is kept in preferences under this config's name and defaults to 1.
        return PrefsHelper.getVersion(context, name, 1);
    }

    @Override
    public void setLocalVersion(Context context, int version) {
        PrefsHelper.setVersion(context, name, version);
    }

    @Override
    public int getMinVersion(Context context) {
        return 1;
    }

    @Override
    public boolean onFileDownloaded(Context context, File file) {
        boolean success = PluginManager3.getInstance().replaceConfig(context, file);
        if (success) {
            // initPlugins reads plugins.db only when this sub-version is 1.
            PrefsHelper.setSubVersion(context, "plugin_cfg", 1);
        }
        return success;
    }

    @Override
    public void onUpdateFinished(Context context, boolean success) {
        if (success) {
            BoxPluginUtils.refreshBoxCore(context);
        }
    }

    /**
     * Builds a map keyed by package name. The one entry accepts plugin version codes 1 through 10
     * and needs a host API of at least 2, because loadPluginFile drops entries whose hostApi
     * exceeds the host's.
     */
    private static ConcurrentHashMap createDefaultConfig(Context context) {
        ConcurrentHashMap configs = new ConcurrentHashMap();
        PluginInfo plugin = new PluginInfo();
        plugin.name = context.getString(R.string.plugin_wallet_name);
        plugin.description = context.getString(R.string.plugin_wallet_desc);
        plugin.pkg = "com.baidu.wallet.pdrplugin";
        plugin.url =
                "http://dl.example/upload_file/4492d20dc6da5579acd2fb69135b6cb7.apk";
        plugin.icon = null;
        plugin.versionName = "1.0";
        plugin.version = 2;
        plugin.hostVersion = 10;
        plugin.lowVersion = 1;
        plugin.size = 672068;
        plugin.canKill = true;
        plugin.hostApi = 2;
        plugin.needRoot = false;
        plugin.activities = new String[]{"com.baidu.wallet.pdrplugin.action.MAIN_ACTIVITY"};
        plugin.services = null;
        plugin.receivers = null;
        plugin.providers = null;
        configs.put(plugin.pkg, plugin);
        return configs;
    }

    public static ConcurrentHashMap loadDefaultConfig(Context context) {
        return createDefaultConfig(context);
    }
}
