/*
 * Plugin config named prevent_wake_injector, whose local version is kept through PrefsHelper with
 * a default of 1 and whose minimum version is 2. A downloaded file must pass OptimizerCoreVerifier
 * and is then renamed to optimizercore.zip in the app's private files. A failed check or a failed
 * rename rejects the download.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class PreventWakeInjectorConfig extends BasePluginConfig {
    public PreventWakeInjectorConfig() {
        super("prevent_wake_injector");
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
        return 2;
    }

    @Override
    public boolean onFileDownloaded(Context context, File f) {
        if (!OptimizerCoreVerifier.verify(context, f.getAbsolutePath())) {
            return false;
        }
        return f.renameTo(context.getFileStreamPath("optimizercore.zip"));
    }

    @Override
    public int getId() {
        return 4375;
    }
}
