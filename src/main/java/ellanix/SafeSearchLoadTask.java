/*
 * Download callback that fetches its request with the activity's app context once confirmed. The
 * listener it passes writes each state update back into this same request.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchLoadTask implements DownloadCallback {
    final SafeSearchActivity activity;
    final DownloadInfoOut request;

    public SafeSearchLoadTask(SafeSearchActivity activity, DownloadInfoOut request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onConfirmed() {
        ConfigManager.fetch(SafeSearchActivity.getAppContext(activity), request,
                new SafeSearchLoadCallback(this));
    }
}
