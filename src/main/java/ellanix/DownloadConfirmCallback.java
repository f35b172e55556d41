/*
 * Runs once the network, storage and size checks have passed. It sets the activity's downloading
 * flag and starts the download with the activity's listener. It then reports "p2_ud" or "p2_d",
 * depending on whether the plugin was installed when the screen opened.
 */
package ellanix;

class DownloadConfirmCallback implements DownloadCallback {
    final PluginDownloadActivity activity;

    DownloadConfirmCallback(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.downloading = true;
        ConfigManager.startDownload(activity.installer, activity.pluginInfo, activity.downloadListener);
        if (activity.autoDownload) {
            PluginStatsReporter.reportJsonEvent(this.activity, "p2_ud", this.activity.plugin.packageName, this.activity.plugin.version);
        } else {
            PluginStatsReporter.reportJsonEvent(this.activity, "p2_d", this.activity.plugin.packageName, this.activity.plugin.version);
        }
    }
}
