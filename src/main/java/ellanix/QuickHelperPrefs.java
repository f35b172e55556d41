/*
 * Static accessors that read and write float-window and quick-helper values through
 * PreferenceStore.getInstance(). Each accessor pairs its key with one of two store names,
 * "floatwindow" or "process_sotp_times". Every getter passes a default argument: mostly 0, but
 * "--" for the location and air strings, null for several content strings, -1 for the clean-finish
 * and dialog times, 100 for power, true for a few first-time flags, and an SDK check for the drag
 * effects. The class holds no state, and the increment helpers read the current count and then
 * write it plus one.
 */
package ellanix;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public class QuickHelperPrefs {
    /**
     * The key is built from the index, so index 3 reads "text_prefix3"; each index keeps its own
     * time, with 0 as the default.
     */
    public static long getTextPrefixTime(Context context, int index) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "text_prefix" + index, 0L);
    }

    /**
     * Writes under the same "text_prefix" + index key that getTextPrefixTime reads, so writer and
     * reader must use the same index.
     */
    public static void setTextPrefixTime(Context context, int index, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "text_prefix" + index, time);
    }

    public static long getTextShowedLastTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "text_showed_last_time", 0L);
    }

    public static void setTextShowedLastTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "text_showed_last_time", time);
    }

    /**
     * The hotword, weather, location, toast and process values sit in the "process_sotp_times"
     * store, not "floatwindow".
     */
    public static long getLastHotwordTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "process_sotp_times", "last_hotword_time", 0L);
    }

    public static void setLastHotwordTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "process_sotp_times", "last_hotword_time", time);
    }

    public static long getLastWeatherTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "process_sotp_times", "last_weather_time", 0L);
    }

    public static void setLastWeatherTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "process_sotp_times", "last_weather_time", time);
    }

    /**
     * Overwrites the count with the given value. No increment helper exists for it, so a caller
     * that counts failures reads getWeatherFailTimes first and passes the sum.
     */
    public static void setWeatherFailTimes(Context context, int times) {
        PreferenceStore.getInstance().putInt(context, "process_sotp_times", "weather_fail_times", times);
    }

    public static int getWeatherFailTimes(Context context) {
        return PreferenceStore.getInstance().getInt(context, "process_sotp_times", "weather_fail_times", 0);
    }

    public static long getLastLocationTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "process_sotp_times", "last_location_time", 0L);
    }

    public static void setLastLocationTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "process_sotp_times", "last_location_time", time);
    }

    /**
     * The default "--" comes back in place of a city, the same placeholder that getLastPm25 and
     * getLastAirRank use.
     */
    public static String getLastLocationCity(Context context) {
        return PreferenceStore.getInstance().getString(context, "process_sotp_times", "last_location_city", "--");
    }

    public static void setLastLocationCity(Context context, String city) {
        PreferenceStore.getInstance().putString(context, "process_sotp_times", "last_location_city", city);
    }

    public static String getLastPm25(Context context) {
        return PreferenceStore.getInstance().getString(context, "process_sotp_times", "last_pm25", "--");
    }

    public static void setLastPm25(Context context, String pm25) {
        PreferenceStore.getInstance().putString(context, "process_sotp_times", "last_pm25", pm25);
    }

    public static String getLastAirRank(Context context) {
        return PreferenceStore.getInstance().getString(context, "process_sotp_times", "last_air_rank", "--");
    }

    public static void setLastAirRank(Context context, String airRank) {
        PreferenceStore.getInstance().putString(context, "process_sotp_times", "last_air_rank", airRank);
    }

    /**
     * Generic int getter in "process_sotp_times" under a key the caller chooses. QuickHelperItem
     * passes a package name here. A key equal to one of the fixed keys, such as "show_toast_times"
     * or "weather_fail_times", reads that same value.
     */
    public static int getProcessIntValue(Context context, String key) {
        return PreferenceStore.getInstance().getInt(context, "process_sotp_times", key, 0);
    }

    /**
     * Writes value unchanged, so counting is left to the caller: read with getProcessIntValue, add
     * one, then store the result.
     */
    public static void setProcessIntValue(Context context, String key, int value) {
        PreferenceStore.getInstance().putInt(context, "process_sotp_times", key, value);
    }

    public static int getShowToastTimes(Context context) {
        return PreferenceStore.getInstance().getInt(context, "process_sotp_times", "show_toast_times", 0);
    }

    public static void setShowToastTimes(Context context, int times) {
        PreferenceStore.getInstance().putInt(context, "process_sotp_times", "show_toast_times", times);
    }

    public static String getTipsShowedDate(Context context) {
        return PreferenceStore.getInstance().getString(context, "floatwindow", "tips_showed_date", "");
    }

    public static void setTipsShowedDate(Context context, String date) {
        PreferenceStore.getInstance().putString(context, "floatwindow", "tips_showed_date", date);
    }

    /**
     * The key is spelled "tips_times_times", which differs from the method name; other code that
     * reads it directly must use that spelling.
     */
    public static int getTipsTimes(Context context) {
        return PreferenceStore.getInstance().getInt(context, "floatwindow", "tips_times_times", 0);
    }

    public static void setTipsTimes(Context context, int times) {
        PreferenceStore.getInstance().putInt(context, "floatwindow", "tips_times_times", times);
    }

    public static void setBdhwLastPTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "process_sotp_times", "bdhw_lastptime", time);
    }

    /**
     * The default is null, not "--", so callers must handle null when no content is stored.
     */
    public static String getBdhwContent(Context context) {
        return PreferenceStore.getInstance().getString(context, "process_sotp_times", "bdhw_content", null);
    }

    public static void setBdhwContent(Context context, String content) {
        PreferenceStore.getInstance().putString(context, "process_sotp_times", "bdhw_content", content);
    }

    /**
     * The default depends on the platform: true on ICE_CREAM_SANDWICH (API 14) and newer, false
     * below, until setDragEffect stores a value.
     */
    public static boolean isDragEffectEnabled(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "floatw_drageffect", Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static void setDragEffect(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "floatw_drageffect", enabled);
    }

    /**
     * Uses the same SDK-based default as isDragEffectEnabled but its own key, so the two flags are
     * stored separately.
     */
    public static boolean isSoundDragEffectEnabled(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "floatw_sounddrageffect", Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static void setSoundDragEffect(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "floatw_sounddrageffect", enabled);
    }

    public static void setShutdownStatusbar(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "shutdown_statusbar", enabled);
    }

    public static String getPipeData(Context context) {
        return PreferenceStore.getInstance().getString(context, "floatwindow", "pipe_data", null);
    }

    /**
     * Defaults to true. disableTrainTicketTips can only store false, and no method here sets it
     * back to true.
     */
    public static boolean isTrainTicketTips(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "train_ticket_tips", true);
    }

    public static void disableTrainTicketTips(Context context) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "train_ticket_tips", false);
    }

    @TargetApi(11)
    public static void setCleanFinishTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "clean_finish_time", time);
    }

    @TargetApi(11)
    public static long getCleanFinishTime(Context context) {
        // The default is -1, unlike most times here that default to 0, so a test for an unset
        // value must compare with -1.
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "clean_finish_time", -1L);
    }

    @TargetApi(11)
    public static void setDialogShowedLastTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "dialog_showed_last_time", time);
    }

    @TargetApi(11)
    public static long getDialogShowedLastTime(Context context) {
        // Defaults to -1 like getCleanFinishTime, not 0.
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "dialog_showed_last_time", -1L);
    }

    @TargetApi(11)
    public static void incrementDialogShowedTimes(Context context) {
        // Reads the count through getDialogShowedTimes and writes count + 1 back, so 2 becomes 3;
        // the read and the write are two separate store calls.
        PreferenceStore.getInstance().putInt(context, "floatwindow", "dialog_showed_times", getDialogShowedTimes(context) + 1);
    }

    @TargetApi(11)
    public static int getDialogShowedTimes(Context context) {
        return PreferenceStore.getInstance().getInt(context, "floatwindow", "dialog_showed_times", 0);
    }

    @TargetApi(11)
    public static void setWeishiDialogMemoryShowedTimes(Context context, long time) {
        // Stores the given long under the key "weishi_dialog_memory_showed_times", and the getter
        // returns 0 by default.
        PreferenceStore.getInstance().putLong(context, "floatwindow", "weishi_dialog_memory_showed_times", time);
    }

    @TargetApi(11)
    public static long getWeishiDialogMemoryShowedTimes(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "weishi_dialog_memory_showed_times", 0L);
    }

    /**
     * Starts true and becomes false only through disableFirstShowFloatWindow; no method here sets
     * it back to true.
     */
    public static boolean isFirstShowFloatWindow(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "first_show_float_window", true);
    }

    public static void disableFirstShowFloatWindow(Context context) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "first_show_float_window", false);
    }

    public static long getFirstShowFloatWindowDate(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "first_show_float_window_date", 0L);
    }

    public static void setFirstShowFloatWindowDate(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "first_show_float_window_date", time);
    }

    /**
     * This flag can only go from false to true here, because setDrugFloatWindow takes no value and
     * always writes true. isPromptEnabled returns its negation.
     */
    public static boolean isDrugFloatWindow(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "drug_float_window", false);
    }

    public static void setDrugFloatWindow(Context context) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "drug_float_window", true);
    }

    public static int getFirstFloatWindowShowTime(Context context) {
        return PreferenceStore.getInstance().getInt(context, "floatwindow", "first_float_window_show_time", 0);
    }

    /**
     * Reads the current count and adds one, so the first call turns the default 0 into 1.
     */
    public static void incrementFirstFloatWindowShowTime(Context context) {
        PreferenceStore.getInstance().putInt(context, "floatwindow", "first_float_window_show_time", getFirstFloatWindowShowTime(context) + 1);
    }

    public static long getLastFloatWindowAcc(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "last_float_window_acc", 0L);
    }

    public static void setLastFloatWindowAcc(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "last_float_window_acc", time);
    }

    /**
     * A one-way flag: setEnterQuickHelperActivity always writes true, and the default is false.
     */
    public static boolean isEnterQuickHelperActivity(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, "floatwindow", "enter_quick_helper_activity", false);
    }

    public static void setEnterQuickHelperActivity(Context context) {
        PreferenceStore.getInstance().putBoolean(context, "floatwindow", "enter_quick_helper_activity", true);
    }

    /**
     * The default is 100 rather than 0, so before any write the last power reads as 100.
     */
    public static int getLastFloatWindowPower(Context context) {
        return PreferenceStore.getInstance().getInt(context, "floatwindow", "last_float_window_power", 100);
    }

    public static void setLastFloatWindowPower(Context context, int power) {
        PreferenceStore.getInstance().putInt(context, "floatwindow", "last_float_window_power", power);
    }

    /** The prompt is due only while the user has not dragged the ball yet. */
    public static boolean isPromptEnabled(Context context) {
        return !isDrugFloatWindow(context);
    }

    /**
     * Stores the memory percent of the latest scan and marks it checked and refreshed now.
     */
    public static void setLastCheckTime(Context context, int percent) {
        // Both times get the same now value, so right after this call getLastCheckTime equals
        // getLastRefreshTime. The percent is stored as text, so 63 becomes "63", which
        // getPercentText returns.
        long now = System.currentTimeMillis();
        PreferenceStore.getInstance().putString(context, "floatwindow", "percent_text", String.valueOf(percent));
        PreferenceStore.getInstance().putLong(context, "floatwindow", "last_check_time", now);
        PreferenceStore.getInstance().putLong(context, "floatwindow", "last_refresh_time", now);
    }

    public static long getLastCheckTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "last_check_time", 0L);
    }

    public static long getLastRefreshTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "last_refresh_time", 0L);
    }

    /** The stored memory percent, "--" before the first scan. */
    public static String getPercentText(Context context) {
        return PreferenceStore.getInstance().getString(context, "floatwindow", "percent_text", "--");
    }

    /** The hot search keys, a JSON array of strings; null until fetched. */
    public static String getTopKeys(Context context) {
        return PreferenceStore.getInstance().getString(context, "floatwindow", "top_keys", null);
    }

    /**
     * Stores the string unchanged; it does not check that the string is a JSON array.
     */
    public static void setTopKeys(Context context, String keys) {
        PreferenceStore.getInstance().putString(context, "floatwindow", "top_keys", keys);
    }

    /**
     * The check time uses its own key, "top_keys_check_time", apart from "top_keys_update_time",
     * so recording a check leaves getTopKeysUpdateTime unchanged.
     */
    public static void setTopKeysCheckTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "top_keys_check_time", time);
    }

    public static long getTopKeysUpdateTime(Context context) {
        return PreferenceStore.getInstance().getLong(context, "floatwindow", "top_keys_update_time", 0L);
    }

    public static void setTopKeysUpdateTime(Context context, long time) {
        PreferenceStore.getInstance().putLong(context, "floatwindow", "top_keys_update_time", time);
    }

    /** The search settings (JSON with homeurl and oemsearchbox); null when none are stored. */
    public static String getSearchConfig(Context context) {
        return PreferenceStore.getInstance().getString(context, "floatwindow", "search_config", null);
    }
}
