package ellanix;

import android.content.Context;

/**
 * Counts the virus-library updates the user starts by hand, and reports each one.
 */
public class VirusLibUpdateStats {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";
    private static final String KEY_MANUAL_COUNT = "virus_lib_manual_updates";

    public static void recordManualUpdate(Context context) {
        PreferenceStore store = PreferenceStore.getInstance();
        store.put(context, PREFS_NAME, KEY_MANUAL_COUNT, store.get(context, PREFS_NAME, KEY_MANUAL_COUNT, 0) + 1);
        StatsReporter.getInstance(context).reportEvent("avu", "avu_manual", 1);
    }
}
