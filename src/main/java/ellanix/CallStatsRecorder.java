package ellanix;

import android.content.Context;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Counts finished calls in the stats: direction, whole seconds, and the label index of a labelled number.
 */
public class CallStatsRecorder {

    public static void record(Context context, long durationMs, boolean incoming, AchieveInfo.PhoneLabel label) {
        StatsReporter stats = StatsReporter.getInstance(context);
        stats.report("as_ctg", incoming ? "as_in_sec" : "as_out_sec", (int) (durationMs / 1000));
        if (label != null) {
            stats.report("as_ctg", "as_lb_" + label.getLabelIndex(), 1);
        }
    }
}
