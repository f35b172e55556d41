package ellanix;

import android.content.Context;

/**
 * The server's settings for the vulnerability scan: the app whitelist (a JSON array of package
 * names), whether installed apps are scanned, and the scan switch (-1 when not given).
 */
public class VulnPrefs {
    private static final String PREFS = "vuln";

    public static void setVulnWhitelist(Context context, String whitelist) {
        PreferenceStore.getInstance().put(context, PREFS, "whitelist", whitelist);
    }

    public static String getVulnWhitelist(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS, "whitelist", "[]");
    }

    public static void setVulnScanAppSwitch(Context context, boolean on) {
        PreferenceStore.getInstance().put(context, PREFS, "scan_app", on);
    }

    public static boolean isVulnScanAppOn(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS, "scan_app", false);
    }

    public static void setVulnSwitch(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS, "switch", value);
    }
}
