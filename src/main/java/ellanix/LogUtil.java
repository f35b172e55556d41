package ellanix;

import android.util.Log;

/**
 * Tag is WidgetEnvironment's simple name. Messages are written only when AppConfig.DEBUG is set.
 */
public class LogUtil {
    private static final String TAG = WidgetEnvironment.class.getSimpleName();
    private static final boolean DEBUG = AppConfig.DEBUG;

    public static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
