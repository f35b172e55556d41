/*
 * Plugin config for the billguard_anticost data file: its local version lives in preferences under
 * the config name, and a downloaded file is handed to BillGuardDatabase to restore from.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class AntiCostTask extends BasePluginConfig {

    public AntiCostTask() {
        super("billguard_anticost");
        // One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
        updateInterval = 1000 * 60 * 60 * 24;
    }

    @Override
    public int getMinVersion(Context context) {
        return 1;
    }

    @Override
    public int getLocalVersion(Context context) {
        // Reads 10 when no version has been stored yet.
        return PrefsHelper.getInt(context, name, 10);
    }

    @Override
    public boolean onFileDownloaded(Context context, File file) {
        return BillGuardDatabase.getInstance(context).restoreFrom(file.getAbsolutePath());
    }

    @Override
    public void setLocalVersion(Context context, int maxCount) {
        PrefsHelper.putInt(context, name, maxCount);
    }

    @Override
    public int getId() {
        return 4363;
    }
}
