/*
 * Plugin config for the whitelist download: it sets the update interval, keeps its local version
 * in the same prefs key that SaveFlowWhitelist checks, and hands each downloaded file to
 * SaveFlowWhitelist to install.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class SaveFlowWhitelistTask extends BasePluginConfig {
    public SaveFlowWhitelistTask() {
        super("savef_whitel");
        // 86400000 ms is 24 hours.
        updateInterval = 86400000L;
    }

    @Override
    public int getLocalVersion(Context context) {
        return PrefsHelper.getConfigVersion(context, name, 2);
    }

    @Override
    public void setLocalVersion(Context context, int i) {
        PrefsHelper.setConfigVersion(context, name, i);
    }

    @Override
    public int getMinVersion(Context context) {
        return 1;
    }

    @Override
    public int getId() {
        return 4364;
    }

    @Override
    public boolean onFileDownloaded(Context context, File file) {
        return SaveFlowWhitelist.getInstance(context).replaceLibFile(file);
    }
}
