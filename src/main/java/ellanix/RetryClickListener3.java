/*
 * Cancel button of the exit-while-downloading dialog: reports "p2_bdc". An installed plugin goes
 * straight to loading. Otherwise it reloads the download record, sets downloading again, and posts
 * message 13, which restarts the download once state reaches 4.
 */
package ellanix;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final PluginDownloadActivity activity;

    RetryClickListener3(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PluginStatsReporter.reportStart(this.activity, "p2_bdc");
        if (this.activity.isInstalled()) {
            activity.showDownloadDialog();
            return;
        }

        activity.loadPluginInfo();
        activity.downloading = true;
        activity.uiHandler.sendEmptyMessageDelayed(13, 500);
    }
}
