package ellanix;

import android.content.Context;

/**
 * Settings of the home screen's floating background (kept in the app's main preference file).
 */
public class FloatingPrefs {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";
    private static final String KEY_HOME_BACKGROUND = "home_background_enabled";

    /** Whether the home screen background is on; default false. */
    public static boolean isHomeBackgroundEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, KEY_HOME_BACKGROUND, false);
    }

    public static void setHomeBackgroundEnabled(Context context, boolean enabled) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, KEY_HOME_BACKGROUND, enabled);
    }
}
