/*
 * Download callback that, once confirmed, builds download info tagged ssbbx for the activity's
 * recommended app. It fetches that info with a SafeSearchRefreshCallback tied to this task.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchRefreshTask implements DownloadCallback {
    final SafeSearchActivity activity;

    public SafeSearchRefreshTask(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        DownloadInfo info = SafeSearchActivity.createDownloadInfo(activity, "ssbbx", SafeSearchActivity.getRecommendApp(
                activity));
        ConfigManager.fetch(SafeSearchActivity.getAppContext(activity), info, new SafeSearchRefreshCallback(
                this));
    }
}
