package ellanix;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

class SafeSearchRefreshCallback implements DownloadListener {
    final SafeSearchRefreshTask parent;

    SafeSearchRefreshCallback(SafeSearchRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void onUpdate(String fileName, long fileSize, long downloadSize, int state) {

    }

    @Override
    public void onFinished(String fileName, boolean success, int state, String reason, int mimeType) {
        // The state value becomes the box state, then message 5 is posted to the handler.
        SafeSearchActivity.setResultCount(parent.activity, state);
        SafeSearchActivity.getHandler(parent.activity).obtainMessage(5).sendToTarget();
        // The recommend app must still be non-null here.
        if (success) {
            StatsReporter.getInstance(parent.activity).report("ssb_rcm", SafeSearchActivity.getRecommendApp(
                    parent.activity).packageName, 1);
        }
    }

    @Override
    public void onProgress(long allFileSize, long downloadSize, int state) {
        // In box state 2, progress updates are ignored and only onFinished sets the state.
        if (SafeSearchActivity.getMode(parent.activity) != 2) {
            SafeSearchActivity.setResultCount(parent.activity, state);
            SafeSearchActivity.getHandler(parent.activity).obtainMessage(5).sendToTarget();
        }
    }

    @Override
    public void onStateChanged(int state) {
    }
}
