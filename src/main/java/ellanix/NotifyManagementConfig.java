package ellanix;

import android.content.Context;

/**
 * Settings of the notification manager: the turn-off flag is set once the user was reminded to
 * turn off unwanted app notifications.
 */
public class NotifyManagementConfig {
    private static final String PREFS = "notify_management";

    public static void setTurnOffFlag(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS, "turn_off_flag", value);
    }
}
