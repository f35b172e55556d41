/*
 * Tracks the store package download started by openOrDownload. Start sets the activity's
 * downloading flag and shows the waiting dialog. Finish clears the flag and hands the result to
 * DownloadFailRunnable. Both report a count, and progress callbacks are ignored.
 */
package ellanix;

class DownloadListener2 implements DownloadListener {

    final AppSearchDetailActivity detail;

    DownloadListener2(AppSearchDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void onStateChanged(int taskId) {
        // Set before posting, so DialogCancelListener sees it if the dialog is cancelled during
        // the download.
        detail.downloading = true;
        detail.runOnUiThread(new DownloadStartRunnable(this));

        StatsReporter.getInstance(detail)
                .reportCount("am_as", "as_d_ds",
                        Integer.valueOf(1));
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, int taskId) {
    }

    @Override
    public void onUpdate(String filePath, long currentBytes, long totalBytes,
            int taskId) {
    }

    @Override
    public void onFinished(String filePath, boolean success, int taskId,
            String detailUrl, int errorCode) {
        // Cleared before the dialog is hidden, so the cancel listener that the hide triggers shows
        // no toast.
        detail.downloading = false;
        detail.runOnUiThread(new DownloadFailRunnable(this, success));

        StatsReporter.getInstance(detail)
                .reportCount("am_as", "as_d_df",
                        Integer.valueOf(1));
    }

}
