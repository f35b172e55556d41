package ellanix;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * Follows the app store's download for the app search screen: the waiting dialog shows while it
 * runs, and a failure is told in a toast.
 */
public class InstallCallback implements DownloadListener {
    private final AppsSearchActivity activity;

    public InstallCallback(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onStateChanged(int state) {
        activity.notifyLoadingState(true);
    }

    public void onUpdate(String filePath, long downloadedSize, long totalSize, int state) {
    }

    public void onProgress(long downloadedSize, long totalSize, int state) {
    }

    public void onFinished(String filePath, boolean success, int state, String url, int resultCode) {
        activity.notifyLoadingState(false);
        if (!success) {
            AppsSearchActivity.accessHandler(activity).obtainMessage(12,
                    activity.getString(R.string.appsearch_store_download_failed)).sendToTarget();
        }
    }
}
