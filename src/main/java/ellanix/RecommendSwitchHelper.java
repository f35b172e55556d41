package ellanix;

import android.content.Context;

/**
 * Reports a change of the "guess you like" switch: state 1 is on, 2 is off.
 */
public class RecommendSwitchHelper {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    public static void onSwitchChanged(Context context, int state) {
        StatsReporter.getInstance(context).reportEvent("gsctg",
                state == STATE_ON ? "gsgyo" : "gsgyf", 1);
    }
}
