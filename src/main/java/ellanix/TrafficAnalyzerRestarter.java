/*
 * Marks a restart by saving the restart tag as true.
 */
package ellanix;

import android.content.Context;

public class TrafficAnalyzerRestarter {
    public static void markRestart(Context context) {
        TrafficAnalyzerPrefs.saveRestartTag(context, true);
    }
}
