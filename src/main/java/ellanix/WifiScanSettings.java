package ellanix;

import android.content.Context;

/**
 * Settings and records of the Wi-Fi security check, in the "wifi_scan" preference file.
 */
public class WifiScanSettings {
    private static final String PREFS_NAME = "wifi_scan";

    /** Whether joined Wi-Fi networks are checked; default true. */
    public static boolean isWifiScanEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "wifi_scan_enabled", true);
    }

    /** Whether a network is checked while only temporarily joined; default false. */
    public static boolean isTempAccessAllowed(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "temp_access_allowed", false);
    }

    /** Whether the check result came from the server black list; default false. */
    public static boolean isFromBlackList(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "from_black_list", false);
    }

    /** How long a check result is reused, in ms; default one day. */
    public static long getResultCacheDuration(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "result_cache_duration", 86400000L);
    }

    /** JSON array of checked networks, null when none. */
    public static String getSsidRecords(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "ssid_records", null);
    }

    public static void setSsidRecords(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "ssid_records", value);
    }

    /** JSON array of saved networks, null when none. */
    public static String getSavedNetworks(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "saved_networks", null);
    }

    public static void setSavedNetworks(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "saved_networks", value);
    }
}
