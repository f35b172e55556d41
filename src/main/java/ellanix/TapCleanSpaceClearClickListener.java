/*
 * Click listener that reports a stats event under category "superacc" with value 1. It then builds
 * an intent for SpaceClearActivity and hands it to the activity's own launchActivity method rather
 * than starting it directly.
 */
package ellanix;

import android.content.Intent;
import android.view.View;

import com.daldato.optimizer.module.space.SpaceClearActivity;
import com.daldato.optimizer.module.taskman.TapCleanActivity;

public class TapCleanSpaceClearClickListener implements View.OnClickListener
{
    final TapCleanActivity activity;

    public TapCleanSpaceClearClickListener(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        StatsReporter.getInstance(this.activity).reportEvent("superacc", "st_gb_c", 1);
        Intent intent = new Intent(this.activity, SpaceClearActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK: the space-clear screen starts with its task
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.launchActivity(intent);
    }
}
