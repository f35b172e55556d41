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
        // Runs once the download checks pass. The last flag is false only for apkType 2 tasks.
        ConfigManager.startDownload(adapter.downloadManager, appInfo, item, item.task.apkType != 2);
    }
}
