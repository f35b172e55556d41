/*
 * Defines the "pluginv2_cfg" remote config item. It sets updateInterval to 86400000 ms (one day),
 * keeps the local version through PrefsHelper with a default of 1, and returns 6 as the minimum
 * version. A downloaded file goes to the plugin repository: success stores sub-version 6, and
 * failure records code 10 through PluginUtils.addCode. When a finished update asks for a reboot,
 * scheduleReboot(false) is called on PluginManager2.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

/**
 * Config item for Plugin V2 system.
 */
public class PluginV2ConfigItem extends BasePluginConfig {
    public PluginV2ConfigItem() {
        super("pluginv2_cfg");
        updateInterval = 86400000;
    }

    @Override
    public int getLocalVersion(Context context) {
        return PrefsHelper.getVersion(context, name, 1);
    }

    @Override
    public void setLocalVersion(Context context, int version) {
        PrefsHelper.setVersion(context, name, version);
    }

    @Override
    public int getMinVersion(Context context) {
        return 6;
    }

    @Override
    public boolean onFileDownloaded(Context context, File file) {
        PluginManager installer = PluginManager.getInstance(context);
        boolean success = installer.getPluginRepository().updatePluginConfig(file);
        if (success) {
            PrefsHelper.setSubVersion(context, "pluginv2_cfg", 6);
        } else {
            PluginUtils.addCode(10);
        }
        return success;
    }

    @Override
    public void onUpdateFinished(Context context, boolean reboot) {
        if (reboot) {
            PluginManager2 manager = PluginManager2.getInstance(context);
            manager.scheduleReboot(false);
        }
    }

    @Override
    public int getId() {
        return 4373;
    }
}
