package ellanix;

import android.content.Context;

/**
 * Anti-spam statistics events, each adding 1 to its counter in the "as_ctg" category.
 */
public class MmsStatReporter {

    private static void count(Context context, String key) {
        StatsReporter.getInstance(context).increaseCount("as_ctg", key, Integer.valueOf(1));
    }

    /** The anti-spam tip of a log list was opened. */
    public static void reportAntiTips(Context context) {
        count(context, "as_atips");
    }

    /** The user took the anti-spam prompt. */
    public static void reportAutoAcUpdate(Context context) {
        count(context, "as_aacu");
    }

    /** The user turned the anti-spam prompt down. */
    public static void reportAutoAcNoUpdate(Context context) {
        count(context, "as_aacnu");
    }

    /** The switch config turned the SMS guard on for this device. */
    public static void reportOSAll(Context context) {
        count(context, "as_osall");
    }

    /** SMS guard was turned on. */
    public static void reportSmsGuardEnabled(Context context) {
        count(context, "as_sgen");
    }
}
