package ellanix;

import android.content.Context;

/**
 * Running totals the home screen and cleaners keep, in the "settings_store" preference file.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings_store";

    /** Bytes cleaned in all sessions so far. */
    public static long getTotalCleaned(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "total_cleaned", 0L);
    }

    public static void setTotalCleaned(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "total_cleaned", value);
    }

    /** Bytes of settings cache cleaned so far. */
    public static long getCleanedSince(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "cleaned_since", 0L);
    }

    public static void setCleanedSince(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "cleaned_since", value);
    }

    /** Month the monthly totals belong to, as year * 100 + month; 0 before the first. */
    public static long getStatsMonth(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "stats_month", 0L);
    }

    public static void setStatsMonth(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "stats_month", value);
    }

    public static void setMonthlyCleanSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "monthly_clean_size", value);
    }

    public static void setMonthlyBoostSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "monthly_boost_size", value);
    }

    public static void setMonthlyTrafficSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "monthly_traffic_size", value);
    }

    public static void setMonthlySavedPower(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "monthly_saved_power", value);
    }

    public static void setMonthlyBlockedCount(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "monthly_blocked_count", value);
    }

    /** Time of the last safe-search check, 0 before the first. */
    public static long getLastCheckTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "last_check_time", 0L);
    }

    public static void setLastCheckTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_check_time", value);
    }
}
