package ellanix;

import android.content.Context;

/**
 * Settings and state of the data-usage monitor, in the "netflow_settings" preference file. Keys
 * of per-SIM values carry the SIM slot suffix their callers add.
 */
public class NetFlowSettings {
    private static final String PREFS_NAME = "netflow_settings";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) { setBoolean(context, key, value); }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, key, value);
    }

    /** Name of the network interface last seen for the network type, null when none. */
    public static String getInterfaceName(Context context, int networkType) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "iface_" + networkType, (String) null);
    }

    public static void setInterfaceName(Context context, int networkType, String name) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "iface_" + networkType, name);
    }

    /** Serial of the SIM the statistics belong to, null before the first. */
    public static String getSimSerial(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "sim_serial", (String) null);
    }

    public static void setSimSerial(Context context, String serial) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "sim_serial", serial);
    }

    /** Id of the SIM in the slot, as the traffic readers key it; null when not known. */
    public static String getSimId(Context context, int slot) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "sim_id_" + slot, (String) null);
    }

    /** Whether the statistics event of the type was reported; default false. */
    public static boolean isReported(Context context, int type) {
        return getBoolean(context, "reported_" + type, false);
    }

    public static void setReported(Context context, boolean reported, int type) {
        setBoolean(context, "reported_" + type, reported);
    }

    /** Time the recommendation of the two types was last checked, 0 before the first. */
    public static long getLastTime(Context context, int type, int subType) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "recommend_time_" + type + "_" + subType, 0L);
    }

    public static void setLastTime(Context context, long time, int type, int subType) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "recommend_time_" + type + "_" + subType, time);
    }

    /** Times the recommendation of the type was shown; default 0. */
    public static int getRecommendCount(Context context, int type) {
        return getInt(context, "recommend_count_" + type, 0);
    }

    public static void setRecommendCount(Context context, int type, int count) {
        setInt(context, "recommend_count_" + type, count);
    }

    /** Time the recommendation counts were last reset, 0 before the first. */
    public static long getLastResetTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "recommend_reset_time", 0L);
    }

    public static void setLastResetTime(Context context, long time) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "recommend_reset_time", time);
    }

    /** Data amount (MB) suggested for purchase, 0 when none. */
    public static int getPayFlowValue(Context context) {
        return getInt(context, "pay_flow_value", 0);
    }

    public static void setPayFlowValue(Context context, int value) {
        setInt(context, "pay_flow_value", value);
    }

    /** Phone number last used in the data shop, "" when none. */
    public static String getSavedPhone(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "shop_phone", "");
    }

    public static void savePackageName(Context context, String name) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "shop_package", name);
    }

    /** Whether the first refresh of the main screen was done; default false. */
    public static boolean isFirstRefreshHandled(Context context) {
        return getBoolean(context, "first_refresh_handled", false);
    }

    public static void setFirstRefreshHandled(Context context, boolean handled) {
        setBoolean(context, "first_refresh_handled", handled);
    }

    /** Whether the main screen refreshes the balance when opened; default true. */
    public static boolean isRefreshEnabled(Context context) {
        return getBoolean(context, "refresh_enabled", true);
    }

    /** Whether usage is over the plan; default false. */
    public static boolean isOverFlow(Context context) {
        return getBoolean(context, "over_flow", false);
    }

    public static void setOverFlow(Context context, boolean over) {
        setBoolean(context, "over_flow", over);
    }

    /** Whether the daily usage reminder is on; default true. */
    public static boolean isRemindEnabled(Context context) {
        return getBoolean(context, "remind_enabled", true);
    }

    public static void setBillInfoFlag(Context context, boolean flag) {
        setBoolean(context, "bill_info_flag", flag);
    }

    public static void setMonitorLocationFlag(Context context, boolean flag) {
        setBoolean(context, "monitor_location_flag", flag);
    }
}
