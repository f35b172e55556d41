package ellanix;

import android.content.Context;

/**
 * Counters of finished scans (category "av"): targets a cloud pass covered and left for the local
 * engine, and targets of each completed run by scan type.
 */
public class ScanStatistics {

    public static void recordComplete(Context context, int total, int pending) {
        StatsReporter reporter = StatsReporter.getInstance(context);
        reporter.report("av", "cloud_total", total);
        reporter.report("av", "cloud_pending", pending);
    }

    public static void recordCancel(Context context, int scanType, int total) {
        StatsReporter.getInstance(context).report("av", "done_" + scanType, total);
    }
}
