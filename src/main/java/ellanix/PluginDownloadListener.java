/*
 * Drives the one-at-a-time download loop of PluginUpdateTask. Each finished download is recorded
 * and reported, and the task's index moves on. The listener then starts the next pending plugin,
 * or ends the pass by clearing the refresh flag and calling dispatchPending.
 */
package ellanix;

import com.daldato.optimizer.pluginv2.PluginV2CoreService;

class PluginDownloadListener implements DownloadListener {
    final PluginUpdateTask mTask;
    private final String mPath;
    private final PluginInfo2 mPlugin;

    public PluginDownloadListener(PluginUpdateTask task, PluginInfo2 plugin, String path) {
        mTask = task;
        mPlugin = plugin;
        mPath = path;
    }

    @Override
    public void onStateChanged(int state) {
        // not used
    }

    @Override
    public void onUpdate(String pkg, long speed, long size, int state) {
        // not used
    }

    @Override
    public void onProgress(long downloaded, long total, int state) {
        // not used
    }

    @Override
    public void onFinished(String pkg, boolean result, int state, String msg, int extra) {
        // Installed status is read after the download ends and chooses between the "p2_uw*" and
        // "p2_w*" events.
        boolean isUpload = PluginV2CoreService.getSettings(mTask.mService).isPluginInstalled(mPlugin.packageName);
        if (result) {
            // Only successful downloads join the update list; a failure in state 4 is neither
            // added nor reported.
            mTask.mNeedUpdateList.put(mPlugin.packageName, mPlugin);
            if (isUpload) PluginStatsReporter.reportJsonEvent(mTask.mContext, "p2_uwds", mPlugin.packageName, mPlugin.version);
            else PluginStatsReporter.reportJsonEvent(mTask.mContext, "p2_wds", mPlugin.packageName, mPlugin.version);
        } else if (state != 4) {
            if (isUpload) PluginStatsReporter.reportJsonEventWithExtra(mTask.mContext, "p2_uwdf", mPlugin.packageName, mPlugin.version, extra);
            else PluginStatsReporter.reportJsonEventWithExtra(mTask.mContext, "p2_wdf", mPlugin.packageName, mPlugin.version, extra);
        }

        mTask.mCurrentIndex = mTask.mCurrentIndex + 1;
        if (mTask.mCurrentIndex >= mTask.mPendingPlugins.size()) {
            PluginV2CoreService.getReflashing(mTask.mService).set(false);
            mTask.dispatchPending();
            return;
        }

        // If the refresh flag is false at this point, it is set again and a new PluginUpdateTask
        // is posted in place of continuing, and this task's list is not dispatched.
        if (PluginV2CoreService.getReflashing(mTask.mService).get() == false) {
            PluginV2CoreService.getReflashing(mTask.mService).set(true);
            PluginV2CoreService.getHostCore(mTask.mService).postDelayed(new PluginUpdateTask(mTask.mService, mTask.mContext), 0);
            return;
        }

        // Downloads go on only while the network type is 1; any other type ends the pass with
        // whatever has been collected.
        if (NetworkUtils2.getNetworkType(mTask.mContext) != 1) {
            PluginV2CoreService.getReflashing(mTask.mService).set(false);
            mTask.dispatchPending();
            return;
        }

        // Example: with three pending plugins, the first finish moves the index to 1 and starts
        // item 1. The third finish moves it to 3, which equals the size, and ends the pass.
        PluginInfo2 next = (PluginInfo2) mTask.mPendingPlugins.get(mTask.mCurrentIndex);
        mTask.installPlugin(next, mPath);
    }
}
