package ellanix;

import android.content.Context;

/**
 * Whether recommendation banners are shown (kept in the app's main preference file); default true.
 */
public class BannerPrefs {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";
    private static final String KEY_BANNER = "banner_enabled";

    public static boolean isBannerEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, KEY_BANNER, true);
    }

    public static void setBannerEnabled(Context context, boolean enabled) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, KEY_BANNER, enabled);
    }
}
