package ellanix;

import android.util.Log;

/**
 * Log of the feedback client: debug lines are written only outside the "prod" mode.
 */
public class FeedbackLog {
    private static String mode = "prod";

    public static void setMode(String m) {
        mode = m;
    }

    public static void debug(String tag, String msg) {
        if (!"prod".equals(mode)) {
            Log.d(tag, msg);
        }
    }
}
