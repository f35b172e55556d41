/*
 * Positive button of the dialog built by showAdDialog: reports "p2_ado", then calls the supplied
 * callback's onConfirm so the deferred download action runs.
 */
package ellanix;

import android.view.View;

class AdConfirmClickListener implements View.OnClickListener {
    final PluginDownloadActivity activity;
    final DownloadCallback callback;

    AdConfirmClickListener(PluginDownloadActivity activity, DownloadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PluginStatsReporter.reportStart(this.activity, "p2_ado");
        callback.onConfirm();
    }
}
