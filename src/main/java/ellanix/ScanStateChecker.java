package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * State and settings of the virus scan and of its library updates, kept in the "scan_state"
 * preferences. Times are in ms.
 */
public class ScanStateChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("scan_state", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // ---------------- scans ----------------

    /** True once a scan has run on this device. */
    public static boolean isScanned(Context context) {
        return getLastQuickScan(context) > 0 || getLastDeepScan(context) > 0;
    }

    public static long getLastQuickScan(Context context) {
        return prefs(context).getLong("last_quick_scan", 0L);
    }

    public static void setLastQuickScan(Context context, long time) {
        putLong(context, "last_quick_scan", time);
    }

    public static long getLastDeepScan(Context context) {
        return prefs(context).getLong("last_deep_scan", 0L);
    }

    public static void setLastDeepScan(Context context, long time) {
        putLong(context, "last_deep_scan", time);
    }

    /** Set while scan results are uploaded in the background. */
    public static void setScanRunning(Context context, boolean running) {
        putBoolean(context, "scan_running", running);
    }

    public static boolean isBackgroundScanActive(Context context) {
        return prefs(context).getBoolean("scan_running", false);
    }

    public static boolean isBackgroundScanEnabled(Context context) { return isBackgroundScanActive(context); }

    public static void setPendingScan(Context context, boolean pending) {
        putBoolean(context, "pending_scan", pending);
    }

    // ---------------- settings ----------------

    /** A quick scan when the device goes online on Wi-Fi. */
    public static boolean isQuickScanEnabled(Context context) {
        return prefs(context).getBoolean("quick_scan", true);
    }

    /** Scan of each newly installed app. */
    public static boolean isMonitorEnabled(Context context) {
        return prefs(context).getBoolean("install_monitor", true);
    }

    /** Uploads of scan samples over mobile data, not only over Wi-Fi. */
    public static boolean isBackgroundAllowed(Context context) {
        return prefs(context).getBoolean("mobile_upload", false);
    }

    /** Automatic updates of the virus library. */
    public static boolean isUpdateAllowed(Context context) {
        return prefs(context).getBoolean("lib_auto_update", true);
    }

    // ---------------- library updates ----------------

    public static long getLastUpdateTime(Context context) {
        return prefs(context).getLong("lib_update_time", 0L);
    }

    public static void setLastUpdateTime(Context context, long time) {
        putLong(context, "lib_update_time", time);
    }

    public static void setLibUpdateFailed(Context context, boolean failed) {
        putBoolean(context, "lib_update_failed", failed);
    }

    public static void setLibVersion(Context context, String version) {
        prefs(context).edit().putString("lib_version", version).apply();
    }

    /** The virus library version, shown beside the update setting; "" before the first update. */
    public static String getSizeText(Context context) {
        return prefs(context).getString("lib_version", "");
    }

    /**
     * Date of the library that came with the app: the day the app was installed, in the
     * default date format.
     */
    public static String getInitialUpdateDate(Context context) {
        long time;
        try {
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            time = System.currentTimeMillis();
        }
        return DateFormat.getDateInstance().format(new Date(time));
    }

    /** Whether the periodic library check is scheduled. */
    public static boolean isScheduled(Context context) {
        return prefs(context).getBoolean("lib_check_scheduled", false);
    }

    public static void setScheduled(Context context, boolean scheduled) {
        putBoolean(context, "lib_check_scheduled", scheduled);
    }

    // ---------------- root permission dialog ----------------

    /** The dialog offering root permission management after an install; set by server config. */
    public static boolean isAuthDialogEnabled(Context context) {
        return prefs(context).getBoolean("auth_dialog", true);
    }

    public static void setAuthDialogEnabled(Context context, boolean enabled) {
        putBoolean(context, "auth_dialog", enabled);
    }

    public static void setAuthSwitch(Context context, boolean enabled) { setAuthDialogEnabled(context, enabled); }

    public static long getLastAuthDialogTime(Context context) {
        return prefs(context).getLong("auth_dialog_time", 0L);
    }

    public static void setLastAuthDialogTime(Context context, long time) {
        putLong(context, "auth_dialog_time", time);
    }

    public static int getAuthDialogCount(Context context) {
        return prefs(context).getInt("auth_dialog_count", 0);
    }

    public static void setAuthDialogCount(Context context, int count) {
        prefs(context).edit().putInt("auth_dialog_count", count).apply();
    }
}
