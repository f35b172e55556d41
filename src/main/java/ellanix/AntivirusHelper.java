package ellanix;

import android.content.Context;

/**
 * Records that the antivirus screen was opened from the home feature grid.
 */
public class AntivirusHelper {

    public static void reportEntry(Context context) {
        StatsReporter.getInstance(context).reportEvent("av", "av_hc", 1);
    }
}
