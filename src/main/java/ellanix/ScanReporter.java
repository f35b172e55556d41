package ellanix;

import android.content.Context;

/**
 * Counters of the virus scan (category "av"): scan starts by type, network-use refreshes and
 * ignored results.
 */
public class ScanReporter {
    private final StatsReporter stats;

    private ScanReporter(Context context) {
        stats = StatsReporter.getInstance(context);
    }

    public static ScanReporter getInstance(Context context) {
        return new ScanReporter(context);
    }

    public void flush() {
        stats.flush();
    }

    public static void reportScanStart(Context context, int scanType) {
        StatsReporter.getInstance(context).report("av", "start_" + scanType, 1);
    }

    public static void reportRefresh(Context context) {
        StatsReporter.getInstance(context).report("av", "net_refresh", 1);
    }

    public static void reportItemAction(Context context, String packageName, PackageEntry entry) {
        StatsReporter.getInstance(context).report("av", "ignore_" + entry.type, 1);
    }
}
