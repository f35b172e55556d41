/*
 * Click handler that opens the activity's info view through showInfo and then reports a count of 1
 * with the keys ssb and ss_ib_c.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchInfoClickListener implements View.OnClickListener {
    final SafeSearchActivity activity;

    public SafeSearchInfoClickListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SafeSearchActivity.showInfo(activity);
        StatsReporter.getInstance(activity).report("ssb", "ss_ib_c", 1);
    }
}
