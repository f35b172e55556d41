package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the installed-app history: first import, icon saving, storage and load state.
 */
public class HistoryPrefs {
    private static final String NAME = "app_history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInitialImportDone(Context context) {
        return prefs(context).getBoolean("initial_import_done", false);
    }

    public static void setInitialImportDone(Context context, boolean done) {
        prefs(context).edit().putBoolean("initial_import_done", done).apply();
    }

    public static boolean isIconCheckEnabled(Context context) {
        return prefs(context).getBoolean("icon_check", true);
    }

    public static boolean isIconCacheEnabled(Context context) {
        return prefs(context).getBoolean("icon_cache", true);
    }

    public static void setStoragePending(Context context, boolean pending) {
        prefs(context).edit().putBoolean("storage_pending", pending).apply();
    }

    public static void setHistoryLoaded(Context context, boolean loaded) {
        prefs(context).edit().putBoolean("history_loaded", loaded).apply();
    }
}
