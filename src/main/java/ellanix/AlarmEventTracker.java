package ellanix;

import android.content.Context;

/**
 * Keeps, per alarm action, when it last fired and when it was last handled (prefs "alarm_events").
 */
public class AlarmEventTracker {
    private static final String PREFS = "alarm_events";

    public static void onEventFired(Context context, String action) {
        PreferenceStore.getInstance().put(context, PREFS, "fired_" + action, System.currentTimeMillis());
    }

    public static void onEventHandled(Context context, String action) {
        PreferenceStore.getInstance().put(context, PREFS, "handled_" + action, System.currentTimeMillis());
    }
}
