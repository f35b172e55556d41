package ellanix;

import android.content.Context;

/**
 * Whether the home screen uses its full tool layout (the notify entry shown); see
 * HomeFragment.getHomeLayoutType.
 */
public class HomeLayoutSettings {
    private static final String PREFS = "home_layout";

    public static boolean isEnabled(Context context) {
        return PreferenceStore.getInstance().getBoolean(context, PREFS, "enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceStore.getInstance().putBoolean(context, PREFS, "enabled", enabled);
    }
}
