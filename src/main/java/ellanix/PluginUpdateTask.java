/*
 * Background refresh pass over every plugin the host knows. run sorts the plugins: those with no
 * stored path go to mPendingPlugins to be downloaded, the rest go to mNeedUpdateList, and two
 * flags are recorded that later decide what dispatchPending schedules. Downloads run one at a time
 * through PluginDownloadListener, which advances mCurrentIndex and calls back into installPlugin
 * or dispatchPending. The service's shared refresh flag gates the pass: a run that finds it false
 * sets it and posts a new task in place of downloading.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class PluginUpdateTask implements Runnable {
    /**
     * Set when a loaded plugin passes checkPluginCanUsed but its versionCode is below the
     * descriptor's version; dispatchPending then posts the watchdog instead of the batch.
     */
    private boolean mDeferredMode;
    /**
     * Set when a loaded plugin fails checkPluginCanUsed; dispatchPending checks it first, even
     * when the update list is empty.
     */
    private boolean mUriEncountered;
    final ArrayList mPendingPlugins;
    final HashMap mNeedUpdateList;
    final PluginV2CoreService mService;
    /**
     * Index in mPendingPlugins of the download in progress; PluginDownloadListener advances it.
     */
    int mCurrentIndex;
    final Context mContext;

    public PluginUpdateTask(PluginV2CoreService service, Context context) {
        mService = service;
        mDeferredMode = false;
        mUriEncountered = false;
        mContext = context;
        mPendingPlugins = new ArrayList();
        mNeedUpdateList = new HashMap();
        mCurrentIndex = 0;
    }

    /**
     * A plugin with no stored path must be downloaded first. One that has a path goes to the map
     * keyed by package name, where a duplicate replaces the earlier entry.
     */
    private void queuePlugin(PluginInfo2 info) {
        String pluginPath = PluginV2CoreService.getSettings(mService).getPluginPath(info.packageName);
        if (TextUtils.isEmpty(pluginPath)) mPendingPlugins.add(info);
        else mNeedUpdateList.put(info.packageName, info);
    }

    /**
     * Order matters. mUriEncountered posts the watchdog whatever the list holds. An empty list
     * then does nothing. mDeferredMode posts the watchdog. Otherwise a DownloadBatchTask loads the
     * collected plugins.
     */
    final void dispatchPending() {
        if (mUriEncountered) {
            PluginV2CoreService.getHostCore(mService).postDelayed(new AppAliveWatchdog(mService, mContext), 0);
            return;
        }
        if (mNeedUpdateList.size() == 0) return;
        if (mDeferredMode) {
            PluginV2CoreService.getHostCore(mService).postDelayed(new AppAliveWatchdog(mService, mContext), 0);
            return;
        }
        PluginV2CoreService.getHostCore(mService).postDelayed(new DownloadBatchTask(mService, mNeedUpdateList.values()), 0);
    }

    @Override
    public void run() {
        Collection localPlugins = PluginV2CoreService.getHost(mService).getPlugins();
        File installedDir = PluginV2CoreService.getHost(mService).getPluginDir(mContext);
        for (Iterator it = localPlugins.iterator(); it.hasNext(); ) {
            PluginInfo2 localInfo = (PluginInfo2) it.next();
            String packageName = localInfo.packageName;
            LoadedPlugin loaded = PluginV2CoreService.getPackageManager(mService).getPlugin(packageName);
            // For a plugin that is not loaded, a missing APK or an unreadable version queues it.
            // Otherwise it is queued only when the installed version differs from the
            // descriptor's.
            if (loaded == null) {
                File apkFile = new File(installedDir, PluginV2CoreService.getHost(mService).getApkName(packageName));
                if (!apkFile.exists()) {
                    queuePlugin(localInfo);
                    continue;
                }
                int stored = PluginV2CoreService.getSettings(mService).getPluginVersion(packageName);
                int installedVer = stored;
                // A stored version of 0 counts as unknown. The APK is loaded once to read its
                // versionCode, which is then passed to setPluginState.
                if (installedVer == 0) {
                    LoadedPlugin tempPlugin = PluginV2CoreService.getHost(mService).loadPlugin(packageName, false);
                    if (tempPlugin != null) {
                        installedVer = tempPlugin.packageInfo.versionCode;
                        PluginV2CoreService.getSettings(mService).setPluginState(packageName, installedVer);
                    } else {
                        queuePlugin(localInfo);
                        continue;
                    }
                }
                if (installedVer != localInfo.version) queuePlugin(localInfo);
                continue;
            }
            boolean updateRequired = PluginV2CoreService.getHost(mService).checkPluginCanUsed(loaded.packageInfo, false, true);
            if (updateRequired) {
                // Example: loaded version 5 against descriptor version 5 skips the plugin, while
                // loaded 4 against 5 queues it and sets mDeferredMode.
                if (loaded.packageInfo.versionCode >= localInfo.version) continue;
                queuePlugin(localInfo);
                mDeferredMode = true;
                continue;
            }
            queuePlugin(localInfo);
            mUriEncountered = true;
        }
        // Off network type 1, no download starts: the flag is cleared and whatever was already
        // sorted is dispatched.
        int networkState = NetworkUtils2.getNetworkType(mContext);
        if (networkState != 1) {
            PluginV2CoreService.getReflashing(mService).set(false);
            dispatchPending();
            return;
        }


        // Only a run that finds the refresh flag true starts downloading, beginning at index 0;
        // with nothing pending it dispatches at once.
        if (PluginV2CoreService.getReflashing(mService).get() == true) {
            if (mPendingPlugins.size() != 0) {
                mCurrentIndex = 0;
                PluginInfo2 pending = (PluginInfo2) mPendingPlugins.get(mCurrentIndex);
                installPlugin(pending, installedDir.getPath());
                return;
            }
            dispatchPending();
            return;
        }

        // A run that finds the flag false sets it and posts a fresh task. That task sorts again
        // with the flag set and then starts the downloads, and this task's lists are dropped.
        PluginV2CoreService.getReflashing(mService).set(true);
        PluginV2CoreService.getHostCore(mService).postDelayed(new PluginUpdateTask(mService, mContext), 0);
        return;
    }

    /**
     * Starts one download through the service's updater and reports "p2_uwd" or "p2_wd".
     * Completion arrives at a new PluginDownloadListener bound to this task and path.
     */
    final void installPlugin(PluginInfo2 info, String path) {
        DownloadInfo downloadInfo = PluginV2CoreService.getSettings(mService).toDownloadInfo(info);
        PluginDownloadListener listener = new PluginDownloadListener(this, info, path);
        ConfigManager.startDownload(PluginV2CoreService.getUpdater(mService), downloadInfo, listener);

        if (PluginV2CoreService.getSettings(mService).isPluginInstalled(info.packageName)) {
            PluginStatsReporter.reportJsonEvent(mContext, "p2_uwd", info.packageName, info.version);
        } else {
            PluginStatsReporter.reportJsonEvent(mContext, "p2_wd", info.packageName, info.version);
        }
    }
}
