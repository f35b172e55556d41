package ellanix;

import android.content.Context;

/**
 * What the shake screen showed: per recommend and per activity entry, its id, how often it was
 * shown and when last (epoch ms).
 */
public class ShakeRecord {
    private static final String PREF_SET = "shake_record";

    public static int getRecommendId(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREF_SET, "recommend_id", -1);
    }

    public static void setRecommendId(Context context, int id) {
        PreferenceStore.getInstance().putInt(context, PREF_SET, "recommend_id", id);
    }

    public static int getRecommendShowCount(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREF_SET, "recommend_count", 0);
    }

    public static void setRecommendShowCount(Context context, int count) {
        PreferenceStore.getInstance().putInt(context, PREF_SET, "recommend_count", count);
    }

    public static long getRecommendLastShowTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREF_SET, "recommend_time", 0L);
    }

    public static void setRecommendLastShowTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREF_SET, "recommend_time", time);
    }

    public static int getActivityId(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREF_SET, "activity_id", -1);
    }

    public static void setActivityId(Context context, int id) {
        PreferenceStore.getInstance().putInt(context, PREF_SET, "activity_id", id);
    }

    public static int getActivityShowCount(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREF_SET, "activity_count", 0);
    }

    public static void setActivityShowCount(Context context, int count) {
        PreferenceStore.getInstance().putInt(context, PREF_SET, "activity_count", count);
    }

    public static long getActivityLastShowTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREF_SET, "activity_time", 0L);
    }

    public static void setActivityLastShowTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREF_SET, "activity_time", time);
    }
}
