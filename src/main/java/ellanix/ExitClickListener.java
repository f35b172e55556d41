/*
 * Positive button of the exit-while-downloading dialog from onBackPressed: reports "p2_bdo" and
 * finishes the activity.
 */
package ellanix;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final PluginDownloadActivity activity;

    ExitClickListener(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PluginStatsReporter.reportStart(this.activity, "p2_bdo");
        this.activity.finish();
    }
}
