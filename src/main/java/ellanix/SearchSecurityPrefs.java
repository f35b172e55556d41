package ellanix;

import android.content.Context;

/**
 * The server's switch for search-hijack detection (see SwitchConfigUpdater).
 */
public class SearchSecurityPrefs {

    public static void setDetectSwitch(Context context, boolean on) {
        PreferenceStore.getInstance().putBoolean(context, "search_security", "detect_switch", on);
    }
}
