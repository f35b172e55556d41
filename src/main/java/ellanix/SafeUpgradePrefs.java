package ellanix;

import android.content.Context;

/**
 * Switches of safe app upgrade: the server's and the user's, in the "safe_upgrade" preference file.
 */
public class SafeUpgradePrefs {
    private static final String PREFS_NAME = "safe_upgrade";

    public static void setCloudSwitch(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "cloud_switch", value);
    }

    public static void setUserSwitch(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "user_switch", value);
    }
}
