package ellanix;

import java.util.List;

/**
 * Applies the tasks SyncThread read to each list (on the UI thread).
 */
class SyncCallback implements Runnable {
    private final ExposureListener[] appsLists;
    private final DownloadManager downloadManager;
    private final boolean notifyUpdate;
    List tasks;

    SyncCallback(ExposureListener[] appsLists, DownloadManager downloadManager, boolean notifyUpdate) {
        this.appsLists = appsLists;
        this.downloadManager = downloadManager;
        this.notifyUpdate = notifyUpdate;
    }

    @Override
    public void run() {
        for (int i = 0; appsLists != null && i < appsLists.length; i++) {
            DownloadHelper.updateTaskStates(downloadManager, tasks, appsLists[i], notifyUpdate);
        }
    }
}
