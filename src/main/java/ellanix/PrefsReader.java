package ellanix;

import android.content.Context;

/**
 * Records which settings choice the user made last, and when.
 */
public class PrefsReader {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";

    public static void recordSelection(Context context, int type) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_selection_type", type);
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_selection_time",
                System.currentTimeMillis());
    }
}
