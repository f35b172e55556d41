/*
 * Reports a "p2_adc" stats event when the negative button of the dialog built by showAdDialog is
 * pressed, and does nothing else.
 */
package ellanix;

import android.view.View;

class AdCancelClickListener implements View.OnClickListener {
    final PluginDownloadActivity activity;

    AdCancelClickListener(PluginDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PluginStatsReporter.reportStart(this.activity, "p2_adc");
    }
}
