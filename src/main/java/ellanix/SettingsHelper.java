package ellanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

/**
 * The user's app-wide settings, kept in the app's main preference file. Each getter returns its
 * documented default until the setting is stored.
 */
public class SettingsHelper {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, key, value);
    }

    private static int getInt(Context context, String key, int defValue) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, key, value);
    }

    /** Whether the first-run guide may be shown; default true. */
    public static boolean isGuideEnabled(Context context) {
        return getBoolean(context, "guide_enabled", true);
    }

    /** Whether apps are installed silently when root is available; default true. */
    public static boolean isSilentInstallEnabled(Context context) {
        return getBoolean(context, "silent_install", true);
    }

    /** Whether apps are uninstalled quickly (without the system dialog) where the device allows it; default true. */
    public static boolean isQuickUninstallOn(Context context) {
        return getBoolean(context, "quick_uninstall", true);
    }

    public static boolean isFeatureEnabled(Context context) { return isQuickUninstallOn(context); }
    public static boolean isEnabled(Context context) { return isQuickUninstallOn(context); }
    public static boolean isAllowed(Context context) { return isQuickUninstallOn(context); }

    /** Theme of the status bar notifications; default 0. */
    public static int getStatusBarTheme(Context context) {
        return getInt(context, "statusbar_theme", 0);
    }

    public static void setQuickHelperSettingsOpened(Context context, boolean opened) {
        putBoolean(context, "quick_helper_settings_opened", opened);
    }

    /** Whether the "more" notification entry must be reset; default false. */
    public static boolean isMoreEntryReset(Context context) {
        return getBoolean(context, "more_entry_reset", false);
    }

    public static void setMoreEntryReset(Context context, boolean reset) {
        putBoolean(context, "more_entry_reset", reset);
    }

    /** Whether the "more" notification entry is shown; default true. */
    public static boolean isMoreEntryEnabled(Context context) {
        return getBoolean(context, "more_entry_enabled", true);
    }

    /** Whether promotion notifications are shown; default true. */
    public static boolean isPromoEnabled(Context context) {
        return getBoolean(context, "promo_enabled", true);
    }

    /** Acceleration delta above which a shake counts; default 49. */
    public static int getShakeThreshold(Context context) {
        return getInt(context, "shake_threshold", 49);
    }

    /** Whether the shake threshold is the more sensitive one; default false. */
    public static boolean isSensitivityOn(Context context) {
        return getBoolean(context, "shake_sensitivity", false);
    }

    public static void setSensitivityMode(Context context, boolean on) {
        putBoolean(context, "shake_sensitivity", on);
    }

    public static void setLegacyFlag(Context context, boolean flag) {
        putBoolean(context, "legacy_flag", flag);
    }

    /** Whether "guess you like" is on; default true. */
    public static boolean isGuessYouEnabled(Context context) {
        return getBoolean(context, "guess_you_like", true);
    }

    public static boolean isGuessYouLikeEnabled(Context context) { return isGuessYouEnabled(context); }

    public static void setGuessYouEnabled(Context context, boolean enabled) {
        putBoolean(context, "guess_you_like", enabled);
    }

    /** Whether "guess you like" recommends apps; default true. */
    public static boolean isRecommendEnabled(Context context) {
        return getBoolean(context, "guess_you_recommend", true);
    }

    public static void setRecommendEnabled(Context context, boolean enabled) {
        putBoolean(context, "guess_you_recommend", enabled);
    }

    /** Protection level, an index into low, medium, high and super; default 1 (medium). */
    public static int getReportLevel(Context context) {
        return getInt(context, "spec_level", 1);
    }

    public static int getSelectedMode(Context context) { return getReportLevel(context); }

    public static void setReportLevel(Context context, int level) {
        putInt(context, "spec_level", level);
    }

    public static void setSelectedMode(Context context, int level) { setReportLevel(context, level); }

    /** Whether the floating window is shown; default true. */
    public static boolean isFloatShowEnabled(Context context) {
        return getBoolean(context, "float_window_show", true);
    }

    public static void setFloatShowEnabled(Context context, boolean enabled) {
        putBoolean(context, "float_window_show", enabled);
        updateFloatWindow(context);
    }

    public static void setFloatWindowEnabled(Context context, boolean enabled) { setFloatShowEnabled(context, enabled); }

    /** Starts the floating window (QuickHeplerFloatWindow) while it is enabled, else stops it. */
    public static void updateFloatWindow(Context context) {
        Intent window = new Intent(context, QuickHeplerFloatWindow.class);
        if (isFloatShowEnabled(context)) {
            context.startService(window.putExtra("extra.fw_is_only_home", isShowOnlyOnHome(context)));
        } else {
            context.stopService(window);
        }
    }

    /** Whether the floating window hides itself at the screen edge; default false. */
    public static boolean isAutoHideEnabled(Context context) {
        return getBoolean(context, "float_window_auto_hide", false);
    }

    /** Whether the floating window shows only on the home screen; default false. */
    public static boolean isShowOnlyOnHome(Context context) {
        return getBoolean(context, "float_window_only_home", false);
    }

    /** Last docked position of the floating window; default (0, 0). */
    public static Point getWindowPosition(Context context) {
        return new Point(getInt(context, "float_window_x", 0), getInt(context, "float_window_y", 0));
    }

    public static void saveWindowPosition(Context context, int x, int y) {
        putInt(context, "float_window_x", x);
        putInt(context, "float_window_y", y);
    }

    public static void setAutoScanEnabled(Context context, boolean enabled) {
        putBoolean(context, "auto_scan", enabled);
    }

    /** Whether the app posts notifications; default true. */
    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, "notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, "notification_enabled", enabled);
    }

    /** Whether the status bar notification is shown; default true. */
    public static boolean isStatusBarEnabled(Context context) {
        return getBoolean(context, "statusbar_enabled", true);
    }

    public static void setStatusBarEnabled(Context context, boolean enabled) {
        putBoolean(context, "statusbar_enabled", enabled);
    }

    /** Notification mode, 1 or 2; default 1. */
    public static int getMode(Context context) {
        return getInt(context, "notification_mode", 1);
    }

    public static void setMode(Context context, int mode) {
        putInt(context, "notification_mode", mode);
    }

    /** Notification item shown, 1 to 5, or 6 for all; default 6. */
    public static int getItem(Context context) {
        return getInt(context, "notification_item", 6);
    }

    public static void setItem(Context context, int item) {
        putInt(context, "notification_item", item);
    }

    /** Whether the new-marker of the notification settings title is still due; default true. */
    public static boolean isTitleTipPending(Context context) {
        return getBoolean(context, "notification_title_tip", true);
    }

    public static void setTitleTipPending(Context context, boolean pending) {
        putBoolean(context, "notification_title_tip", pending);
    }

    /** Whether the new-marker of the notification question page is still due; default true. */
    public static boolean isQuestionTipPending(Context context) {
        return getBoolean(context, "notification_question_tip", true);
    }

    public static void setQuestionTipPending(Context context, boolean pending) {
        putBoolean(context, "notification_question_tip", pending);
    }

    /** Whether shaking the phone cleans memory; default false. */
    public static boolean isShakeClearEnabled(Context context) {
        return getBoolean(context, "shake_clear", false);
    }

    public static void setShakeClearEnabled(Context context, boolean enabled) {
        putBoolean(context, "shake_clear", enabled);
    }

    /** Whether memory is cleaned when the screen turns off; default false. */
    public static boolean isAutoCleanEnabled(Context context) {
        return getBoolean(context, "auto_clean", false);
    }

    public static void setAutoCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, "auto_clean", enabled);
    }

    /** Whether the one-key clean shortcut is on; default false. */
    public static boolean isOneKeyCleanEnabled(Context context) {
        return getBoolean(context, "onekey_clean", false);
    }

    /** Whether antispam notifications are silenced; default false. */
    public static boolean isSilentMode(Context context) {
        return getBoolean(context, "antispam_silent", false);
    }

    /** Whether the device is on a connected Wi-Fi network now. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
