/*
 * Stores per-plugin "used" flags and a detection timestamp in the "box_plugin" preference file
 * through PreferenceStore.
 */
package ellanix;

import android.content.Context;

public class BoxPluginPrefs {

    private static final String PLUGIN_INSTALLED_USED = "_used";

    private static final String FILE_BOX_PLUGIN = "box_plugin";
    private static final String PLUGIN_LAST_D_TIME = "prefs_app_last_d_time";

    public static void markPluginUsed(Context con, String pkgName) {
        // The key is the package name with "_used" appended, for example "x.y" becomes "x.y_used".
        PreferenceStore.getInstance().putBoolean(con, FILE_BOX_PLUGIN, pkgName + PLUGIN_INSTALLED_USED, true);
    }

    public static boolean isPluginUsed(Context con, String pkgName) {
        return PreferenceStore.getInstance().getBoolean(con, FILE_BOX_PLUGIN, pkgName + PLUGIN_INSTALLED_USED, false);
    }

    public static long getLastDetectTime(Context con) {
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which still fits in an int before it is
        // widened to long.
        long threeDay = 3 * 24 * 60 * 60 * 1000;
        // When nothing is stored, the default is three days after the current time rather than a
        // past time.
        return PreferenceStore.getInstance().getLong(con, FILE_BOX_PLUGIN, PLUGIN_LAST_D_TIME, System.currentTimeMillis() + threeDay);
    }
}
