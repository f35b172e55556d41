/*
 * Plugin config named prevent_wake_comp_list. Its local version is kept through PrefsHelper with a
 * default of 1, and the minimum version is 1. A downloaded file is accepted only if
 * PreventWakeManager can parse it and move it into place as the stored component list.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class PreventWakeCompConfig extends BasePluginConfig {
    public PreventWakeCompConfig() {
        super("prevent_wake_comp_list");
    }

    @Override
    public int getLocalVersion(Context context) {
        return PrefsHelper.getVersion(context, this.name, 1);
    }

    @Override
    public void setLocalVersion(Context context, int version) {
        PrefsHelper.setVersion(context, this.name, version);
    }

    @Override
    public int getMinVersion(Context context) {
        return 1;
    }

    @Override
    public boolean onFileDownloaded(Context context, File f) {
        return PreventWakeManager.getInstance(context).importCompFile(f);
    }

    @Override
    public int getId() {
        return 4374;
    }
}
