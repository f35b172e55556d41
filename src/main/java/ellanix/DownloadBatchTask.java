/*
 * When run, hands each plugin in a fixed list, in list order, to the service settings'
 * loadPluginIfInstalled. A constructor fills the list once: either from a single package name
 * looked up on the host, or by copying the elements of a collection.
 */
package ellanix;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DownloadBatchTask implements Runnable {
    private final ArrayList mPluginList;
    final PluginV2CoreService mService;

    public DownloadBatchTask(PluginV2CoreService service, String packageName) {
        mService = service;
        mPluginList = new ArrayList();
        PluginInfo2 info = PluginV2CoreService.getHost(service).getPlugin(packageName);
        // An unknown package leaves the list empty, so run does nothing.
        if (info != null) mPluginList.add(info);
    }

    public DownloadBatchTask(PluginV2CoreService service, Collection plugins) {
        mService = service;
        mPluginList = new ArrayList();
        mPluginList.addAll(plugins);
    }

    @Override
    public void run() {
        for (Iterator it = mPluginList.iterator(); it.hasNext(); ) {
            PluginInfo2 plugin = (PluginInfo2) it.next();
            PluginV2CoreService.getSettings(mService).loadPluginIfInstalled(plugin);
        }
    }
}
