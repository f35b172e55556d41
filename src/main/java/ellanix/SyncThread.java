package ellanix;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads a project's download tasks off the UI thread, then hands them to the callback on the UI
 * thread.
 */
class SyncThread extends Thread {
    private final SyncCallback callback;
    private final DownloadManager downloadManager;
    private final String project;

    SyncThread(SyncCallback callback, DownloadManager downloadManager, String project) {
        this.callback = callback;
        this.downloadManager = downloadManager;
        this.project = project;
    }

    @Override
    public void run() {
        callback.tasks = downloadManager.getTasks(project);
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
