package ellanix;

import android.content.Context;

/**
 * Trash engine settings kept in preferences.
 */
public class TrashConfig {
    private static final String PREFS = "trash_config";

    /** Records that a trash scan has started (and when). */
    public static void setScanActive(Context context, boolean active) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("scan_active", active)
                .putLong("scan_active_time", System.currentTimeMillis()).apply();
    }
}
