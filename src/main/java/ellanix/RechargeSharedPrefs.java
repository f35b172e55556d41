package ellanix;

import android.content.Context;

/**
 * Preferences of the value-added service query and unsubscribe.
 */
public class RechargeSharedPrefs {
    private static final String PREFS = "recharge_prefs";

    public static String getOtherProviderQuery(Context context) {
        return PrefsUtil.getString2(context, PREFS, "other_provider_query", "");
    }

    public static void setOtherProviderQuery(Context context, String query) {
        PrefsUtil.putString2(context, PREFS, "other_provider_query", query);
    }

    /** Time of the last query result; 0 when no query has answered yet. */
    public static long getResultDate(Context context) {
        return PrefsUtil.getLong2(context, PREFS, "result_date", 0L);
    }

    public static void setResultDate(Context context, long time) {
        PrefsUtil.putLong2(context, PREFS, "result_date", time);
    }

    public static long getPopNotificationTime(Context context) {
        return PrefsUtil.getLong2(context, PREFS, "pop_notification_time", 0L);
    }

    public static void setPopNotificationTime(Context context, long time) {
        PrefsUtil.putLong2(context, PREFS, "pop_notification_time", time);
    }
}
