/*
 * Click listener that reports a stats event under category "superacc" with value 1, then starts
 * the scan on the activity.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanScanClickListener implements View.OnClickListener
{
    final TapCleanActivity activity;

    public TapCleanScanClickListener(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        StatsReporter.getInstance(activity).reportEvent("superacc", "spa_sgc", 1);
        TapCleanActivity.startScan(activity);
    }
}
