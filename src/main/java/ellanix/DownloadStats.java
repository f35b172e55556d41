package ellanix;

import android.content.Context;

/**
 * Counts update-download events ("dl-ck" user check, "dl-sta" prompt at start).
 */
class DownloadStats {
    private final Context context;

    private DownloadStats(Context context) {
        this.context = context;
    }

    static DownloadStats get(Context context) {
        return new DownloadStats(context.getApplicationContext());
    }

    void report(String key) {
        StatsReporter.getInstance(context).reportEvent("dl", key, 1);
    }
}
