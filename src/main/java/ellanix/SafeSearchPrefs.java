package ellanix;

import android.content.Context;

/**
 * Settings of the safe search screen, and the hot words it last fetched.
 */
public class SafeSearchPrefs {
    private static final String PREFS = "safesearch";

    public static void setSssTip(Context context, boolean show) {
        PreferenceStore.getInstance().putBoolean(context, PREFS, "sss_tip", show);
    }

    public static int getDialogShowTimes(Context context) {
        return PreferenceStore.getInstance().getInt(context, PREFS, "dialog_show_times", 0);
    }

    public static void setDialogShowTimes(Context context, int times) {
        PreferenceStore.getInstance().putInt(context, PREFS, "dialog_show_times", times);
    }

    public static void setEnterTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREFS, "enter_time", time);
    }

    public static long getRecommendAppTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREFS, "recommend_app_time", 0L);
    }

    public static void setRecommendAppTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREFS, "recommend_app_time", time);
    }

    public static long getLastHotwordTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, PREFS, "last_hotword_time", 0L);
    }

    public static void setLastHotwordTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, PREFS, "last_hotword_time", time);
    }

    /** The hot words as a JSON array of strings, or null. */
    public static String getHotWords(Context context) {
        return PreferenceStore.getInstance().getString(context, PREFS, "hot_words", null);
    }

    public static void setHotWords(Context context, String json) {
        PreferenceStore.getInstance().putString(context, PREFS, "hot_words", json);
    }
}
