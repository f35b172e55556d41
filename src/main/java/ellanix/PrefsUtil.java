/*
 * Static access to SharedPreferences opened in private mode. The methods ending in 2 take a
 * preference file name and read or write one key. The short-named methods pass the main preference
 * file to them. Writes go through apply, so the in-memory value changes at once and the disk write
 * follows later without reporting failure. Built on these are per-SIM-slot keys for the
 * monthly-package notice and the offline tip flags.
 */
package ellanix;

import android.content.Context;

/**
 * SharedPreferences 的静态读写封装
 */
public class PrefsUtil {

    /** File of the methods that take no file name: the app's main preference file. */
    private static final String MAIN_PREFS = "com.baidu.mobilesecurity.intl_preferences";

    public static long getLong(Context context, String key, long defValue) {
        return getLong2(context, MAIN_PREFS, key, defValue);
    }

    /**
     * Without a default, a missing key returns null, not an empty string.
     */
    public static String getString(Context context, String key) {
        return getString2(context, MAIN_PREFS, key, null);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean2(context, MAIN_PREFS, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean2(context, MAIN_PREFS, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt2(context, MAIN_PREFS, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        putInt2(context, MAIN_PREFS, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putLong2(context, MAIN_PREFS, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString2(context, MAIN_PREFS, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        putString2(context, MAIN_PREFS, key, value);
    }

    public static boolean contains(Context context, String key) {
        return contains2(context, MAIN_PREFS, key);
    }

    /** Slot 0 keeps the key, slot 1 gets "_1" (as ConfigHolder.addSlotSuffix). */
    private static String slotKey(String key, int slot) {
        // For example, slot 2 turns netflow_monthly_notice_time into
        // netflow_monthly_notice_time_2, and a negative slot such as -1 gives
        // netflow_monthly_notice_time_-1.
        return slot == 0 ? key : key + "_" + slot;
    }

    /** Time the monthly-package notice was last shown for a SIM slot. */
    public static long getMonthlyNoticeTime(Context context, int slot) {
        // Returns 0 when no time has been stored for the slot yet.
        return getLong(context, slotKey("netflow_monthly_notice_time", slot), 0L);
    }

    public static void setMonthlyNoticeTime(Context context, long time, int slot) {
        putLong(context, slotKey("netflow_monthly_notice_time", slot), time);
    }

    /** How many times the monthly-package notice was shown for a SIM slot. */
    public static int getMonthlyNoticeCount(Context context, int slot) {
        // Returns 0 when no count has been stored for the slot. The setter stores the count as
        // given, so any increment is up to the caller.
        return getInt(context, slotKey("netflow_monthly_notice_count", slot), 0);
    }

    public static void setMonthlyNoticeCount(Context context, int count, int slot) {
        putInt(context, slotKey("netflow_monthly_notice_count", slot), count);
    }

    /** The offline tip dialog of the shop: on until it has been shown once. */
    public static boolean isTipEnabled(Context context) {
        // Defaults to true when the key is missing, so the tip stays enabled until false is stored
        // through setTipEnabled.
        return getBoolean(context, "netflow_offline_tip_enabled", true);
    }

    /**
     * The toast reads the same key as the tip dialog, so turning one off turns off both.
     */
    public static boolean isToastEnabled(Context context) { return isTipEnabled(context); }

    public static void setTipEnabled(Context context, boolean enabled) {
        putBoolean(context, "netflow_offline_tip_enabled", enabled);
    }

    public static boolean isTipShown(Context context) {
        // Derived from the same key, so it counts the tip as shown once the enabled flag has been
        // stored as false.
        return !isTipEnabled(context);
    }

    public static void putBoolean2(Context context, String prefsName, String key, boolean value) {
        // apply returns at once, and a later read in the same process already sees the new value.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putInt2(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String prefsName, String key, long value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putFloat2(Context context, String prefsName, String key, float value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void putString2(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // 下面方法与SharedPreferences的get方法一致
    public static boolean getBoolean2(Context context, String prefsName, String key, boolean defValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException instead
        // of returning defValue.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt2(Context context, String prefsName, String key, int defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long getLong2(Context context, String prefsName, String key, long defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static float getFloat2(Context context, String prefsName, String key, float defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static String getString2(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean contains2(Context context, String prefsName, String key) {
        // True for any stored key whatever its type, even when the stored value equals a default a
        // getter would return.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * @see android.content.SharedPreferences.Editor#remove(String)
     */
    public static void remove2(Context context, String prefsName, String key) {
        // Removing a key that is not present changes nothing.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /** Keeps the last SMS report (a JSON array) sent to the report server. */
    public static void saveSmsReport(Context context, String report) {
        // Stored in the main preference file; each call replaces the report saved before it.
        putString(context, "sms_report", report);
    }
}
