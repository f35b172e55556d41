/*
 * Download callback that, once confirmed, wraps its config in a new DownloadInfoOut. It passes
 * that one object both to fetch and to its listener, so state updates land on the request being
 * fetched.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchSubmitTask implements DownloadCallback {
    final SafeSearchActivity activity;
    final DownloadInfo config;
    final int type;

    public SafeSearchSubmitTask(SafeSearchActivity activity, DownloadInfo config, int type) {
        this.activity = activity;
        this.config = config;
        this.type = type;
    }

    @Override
    public void onConfirmed() {
        DownloadInfoOut request = new DownloadInfoOut(config);
        ConfigManager.fetch(SafeSearchActivity.getAppContext(activity), request, new SafeSearchSubmitCallback(
                this, request));
    }
}
