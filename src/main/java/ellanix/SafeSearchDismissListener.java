/*
 * Click handler that dismisses the activity's info dialog and then reports a count of 1 with the
 * keys ssb and ss_cb_c.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchDismissListener implements View.OnClickListener {
    final SafeSearchActivity activity;

    public SafeSearchDismissListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SafeSearchActivity.getInfoDialog(activity).dismiss();
        StatsReporter.getInstance(activity).report("ssb", "ss_cb_c", 1);
    }
}
