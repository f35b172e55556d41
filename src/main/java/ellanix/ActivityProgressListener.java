/*
 * Turns download callbacks, which may arrive on another thread, into messages for the activity's
 * uiHandler, and reports one stats event per finished download. A start is sent as code 10 and
 * progress as code 11, with state in arg1 and percent in arg2. Success is sent as code 12 with the
 * URL in obj, and failure as code 14.
 */
package ellanix;

class ActivityProgressListener implements DownloadListener {
    final PluginDownloadActivity activity;

    ActivityProgressListener(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int newState) {
        activity.uiHandler.obtainMessage(10, newState, 0).sendToTarget();
    }

    private void postProgress(long downloaded, long total, int state) {
        // onUpdate and onProgress both come through here, so they produce the same message; the
        // URL given to onUpdate is not used.
        int percent = DownloadHelper.calcPercent(total, downloaded);
        activity.uiHandler.obtainMessage(11, state, percent).sendToTarget();
    }

    @Override
    public void onUpdate(String url, long downloaded, long total, int state) {
        postProgress(downloaded, total, state);
    }

    @Override
    public void onProgress(long downloaded, long total, int state) {
        postProgress(downloaded, total, state);
    }

    @Override
    public void onFinished(String url, boolean success, int state, String msg, int extra) {
        if (success) {
            activity.uiHandler.obtainMessage(12, state, 0, url).sendToTarget();
            if (activity.autoDownload) {
                PluginStatsReporter.reportJsonEvent(activity, "p2_uds", activity.plugin.packageName, activity.plugin.version);
            } else {
                PluginStatsReporter.reportJsonEvent(activity, "p2_ds", activity.plugin.packageName, activity.plugin.version);
            }
            return;
        }

        activity.uiHandler.obtainMessage(14, state, 0).sendToTarget();
        // A failure whose state is 4 still reaches the activity as message 14, but no stats event
        // is sent for it; autoDownload picks the "u"-prefixed event names.
        if (state != 4) {
            if (activity.autoDownload) {
                PluginStatsReporter.reportJsonEventWithExtra(activity, "p2_udf", activity.plugin.packageName, activity.plugin.version, extra);
            } else {
                PluginStatsReporter.reportJsonEventWithExtra(activity, "p2_df", activity.plugin.packageName, activity.plugin.version, extra);
            }
        }
    }
}
