/*
 * Saves the restart flag through PreferenceStore under traffic_analyer with key restart_tag.
 */
package ellanix;

import android.content.Context;

public class TrafficAnalyzerPrefs {
    public static void saveRestartTag(Context context, boolean value) {
        PreferenceStore.getInstance().putBoolean(context, "traffic_analyer", "restart_tag", value);
    }
}
