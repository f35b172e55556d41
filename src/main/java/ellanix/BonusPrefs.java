package ellanix;

import android.content.Context;

/**
 * The server's switch for the bonus feature (see SwitchConfigUpdater), kept beside the bonus data.
 */
public class BonusPrefs {
    private static final String PREFS = "new_year_bonus";

    public static void setBonusSwitch(Context context, boolean on) {
        PreferenceStore.getInstance().putBoolean(context, PREFS, "bonus_switch", on);
    }
}
