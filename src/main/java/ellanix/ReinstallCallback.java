package ellanix;

class ReinstallCallback implements DownloadCallback {
    final DownloadAdapter adapter;
    final DownloadInfo appInfo;
    final DownloadItem item;

    ReinstallCallback(DownloadAdapter adapter, DownloadInfo appInfo, DownloadItem item) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.item = item;
    }

    @Override
    public void onConfirmed() {
        // Runs once the download checks pass. The item follows the new task.
        ConfigManager.startDownload(adapter.downloadManager, appInfo, item);
    }
}
