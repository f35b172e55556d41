/*
 * Download listener for SafeSearchSubmitTask. It copies every reported state into the request it
 * was given and reports to the activity with the task's type and the package name. Each update
 * reports event 2, and only a successful finish reports event 3.
 */
package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

class SafeSearchSubmitCallback implements DownloadListener {
    final SafeSearchSubmitTask parent;
    final DownloadInfoOut request;

    SafeSearchSubmitCallback(SafeSearchSubmitTask parent, DownloadInfoOut request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onUpdate(String fileName, long fileSize, long downloadSize, int state) {
        request.state = state;
        SafeSearchActivity.reportDownloadEvent(parent.activity, parent.type, 2, this.request.pkgName);
    }

    @Override
    public void onFinished(String fileName, boolean success, int state, String reason, int mimeType) {
        request.state = state;
        if (success) {
            SafeSearchActivity.reportDownloadEvent(parent.activity, parent.type, 3, this.request.pkgName);
        }
    }

    @Override
    public void onProgress(long allFileSize, long downloadSize, int state) {
        request.state = state;
    }

    @Override
    public void onStateChanged(int state) {
        request.state = state;
    }

}
