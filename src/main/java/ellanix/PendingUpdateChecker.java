package ellanix;

import android.content.Context;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;

import java.util.Collection;
import java.util.Iterator;

/**
 * Schedules the watchdog once a loaded plugin is found to be no longer valid.
 */
public class PendingUpdateChecker implements Runnable {
    private final Context mContext;
    final PluginV2CoreService mService;

    public PendingUpdateChecker(PluginV2CoreService service, Context context) {
        mService = service;
        mContext = context;
    }

    @Override
    public void run() {
        Collection plugins = PluginV2CoreService.getHost(mService).getPlugins();
        Iterator it = plugins.iterator();
        // Plugins that are not loaded are skipped. The scan stops at the first loaded plugin that
        // fails isPluginValid.
        while (it.hasNext()) {
            PluginInfo2 info = (PluginInfo2) it.next();
            String packageName = info.packageName;
            LoadedPlugin loaded = PluginV2CoreService.getPackageManager(mService).getLoadedPlugin(packageName);
            if (loaded != null) {
                boolean hasEntry = PluginV2CoreService.getHost(mService).checkPluginCanUsed(loaded.packageInfo, false, true);
                if (!hasEntry) {
                    // While the reflashing flag is set, nothing is posted, but the scan still
                    // stops here.
                    if (PluginV2CoreService.getReflashing(mService).get() != true) {
                        PluginV2CoreService.getHostCore(mService).postDelayed(new AppAliveWatchdog(mService, mContext), 0);
                    }
                    break;
                }
            }
        }
    }
}
