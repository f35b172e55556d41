package ellanix;

import android.app.Activity;

/**
 * Counts each opening of a screen, under its class name, in the "dxu" stats category.
 */
public class ActivityStatsTracker {

    public static void track(Activity activity) {
        StatsReporter.getInstance(activity).report("dxu", activity.getClass().getSimpleName(), 1);
    }
}
