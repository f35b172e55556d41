/*
 * Positive-button handler for the optimize prompt. It starts the fragment's optimization and
 * reports a stats event, and unlike cancelling the dialog it leaves the activity open.
 */
package ellanix;

import android.view.View;

class QtwClickListener implements View.OnClickListener {
    final MainActivity2 activity;

    QtwClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mainFragment.startOptimize();
        StatsReporter.get(this.activity).reportEvent("hm_qtw_c", "hm_qtw_cl", Integer.valueOf(1));
    }
}
