package ellanix;

import android.content.Context;

/**
 * Settings and state of the data-saving VPN and its plugin, in the "vpn_settings" preference file.
 */
public class VpnSettings {
    private static final String PREFS_NAME = "vpn_settings";

    /** Whether the user asked for the data-saving VPN; default false. */
    public static boolean isEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_enable_requested", false);
    }

    public static void setEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_enable_requested", value);
    }

    public static void setActivated(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_activated", value);
    }

    /** VPN mode: 1 or 2 once chosen, 0 before. */
    public static int getMode(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_mode", 0);
    }

    public static void setOpenMode(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_mode", value);
    }

    /** Whether the system VPN of mode 1 is up; default false. */
    public static boolean isMode1Enabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_mode1_enabled", false);
    }

    /** Whether the system VPN of mode 2 is up; default false. */
    public static boolean isMode2Enabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_mode2_enabled", false);
    }

    /** Id of the data package the VPN serves, -1 when none. */
    public static long getDataId(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_data_id", -1L);
    }

    /** Whether the VPN runs in secure (Wi-Fi protection) mode; default false. */
    public static boolean isSecureModeOn(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_secure_mode", false);
    }

    /** Whether the VPN notice was shown; default false. */
    public static boolean isNotified(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_notified", false);
    }

    public static void setNotified(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_notified", value);
    }

    /** Kind of network the VPN is bound to; default 0. */
    public static int getBandingType(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_banding_type", 0);
    }

    /** Time of the last VPN state check, 0 before the first. */
    public static long getLastCheckTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_last_check_time", 0L);
    }

    public static void setLastCheckTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_last_check_time", value);
    }

    /** Time the VPN data was last synced, 0 before the first. */
    public static long getLastUpdateTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_last_update_time", 0L);
    }

    /** Whether the VPN opens by itself once its plugin is installed; default false. */
    public static boolean isAutoOpenPending(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "vpn_auto_open", false);
    }

    public static void setPluginInstalled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_plugin_installed", value);
    }

    public static void setVpnPluginServerUrl(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_plugin_server_url", value);
    }

    public static void setVpnPluginSwitch(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_plugin_switch", value);
    }

    public static void setVpnPluginVersion(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "vpn_plugin_version", value);
    }
}
