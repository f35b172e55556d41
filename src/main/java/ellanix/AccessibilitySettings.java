package ellanix;

import android.content.Context;

/**
 * Settings and state of accessibility and root acceleration, in the "accessibility" preference file.
 */
public class AccessibilitySettings {
    private static final String PREFS_NAME = "accessibility";

    /** Whether acceleration through the accessibility service is turned on in the app; default false. */
    public static boolean isEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "acc_enabled", false);
    }

    public static boolean isAccelerateOn(Context context) { return isEnabled(context); }
    public static boolean isAccEnabled(Context context) { return isEnabled(context); }

    public static void setEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "acc_enabled", value);
    }

    /** Whether acceleration through root is turned on in the app; default false. */
    public static boolean isRootAccEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "root_acc_enabled", false);
    }

    public static boolean isRootAccelerateOn(Context context) { return isRootAccEnabled(context); }

    public static void setRootAccEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "root_acc_enabled", value);
    }

    /** Whether full-access acceleration is offered; default true. */
    public static boolean isFullAccessEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "full_access_enabled", true);
    }

    public static void setAccessibilityConnected(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "acc_connected", value);
    }

    public static void onAccessibilityConnected(Context context) { setAccessibilityConnected(context, true); }

    /** Whether the user has opened the acceleration menu item; default false. */
    public static boolean isMenuItemClicked(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "menu_item_clicked", false);
    }

    public static void setMenuItemClicked(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "menu_item_clicked", value);
    }

    public static void setShown(Context context, boolean value) { setMenuItemClicked(context, value); }

    /** Failed kills through the accessibility service in a row. */
    public static int getFailCount(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "kill_fail_count", 0);
    }

    public static void setFailCount(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "kill_fail_count", value);
    }

    /** Time the accessibility guide was last shown, -1 once it may no longer show. */
    public static long getGuideTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "guide_time", 0L);
    }

    public static void setGuideTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "guide_time", value);
    }

    public static void setLastAccDay(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_acc_day", value);
    }

    public static void setAccPreventAppWake(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "acc_prevent_app_wake", value);
    }

    public static void setLowPowerMonitorEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "low_power_monitor", value);
    }

    /** Time of the last low-battery check. */
    public static long getLowPowerLastTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "low_power_last_time", 0L);
    }

    /** Low-battery notices shown so far. */
    public static long getLowPowerNotifyCount(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "low_power_notify_count", 0L);
    }

    public static void setLowPowerNotifyCount(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "low_power_notify_count", value);
    }

    /** Whether the low-battery notice ignores its limit; default false. */
    public static boolean isLowPowerNotifyForced(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "low_power_notify_forced", false);
    }

    /** Records the current time as the last low-battery check. */
    public static void saveLowPowerTime(Context context) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "low_power_last_time", System.currentTimeMillis());
    }

}
