/*
 * Runs on the background executor started by showDownloadDialog. It re-reads the descriptor and
 * calls loadPlugin with argument 2. If either step fails, it sends 16 when the plugin was
 * installed at start and 15 otherwise, and reports codes. On success it calls onReadyToInstall on
 * this same thread.
 */
package ellanix;

/**
 * Loads plugin content in background thread and notifies failures via handler.
 */
class PluginLoadRunnable implements Runnable {
    final PluginDownloadActivity activity;

    public PluginLoadRunnable(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String pkgName = activity.getPluginPackage();
        // The activity's plugin field is written from this background thread.
        activity.plugin = activity.pluginManager.getPluginDescriptor(pkgName);
        if (activity.plugin == null || activity.pluginManager.loadPlugin(activity.plugin, 2) == null) {
            if (activity.autoDownload) activity.uiHandler.sendEmptyMessage(16);
            else activity.uiHandler.sendEmptyMessage(15);
            PluginUtils.reportCodes(this.activity, "p2_jc", "p2_e");
            return;
        }

        activity.onReadyToInstall();
    }
}
