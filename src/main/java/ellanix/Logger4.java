package ellanix;

import android.util.Log;

/**
 * Writes to the Android log under the tag the caller gives.
 */
public class Logger4 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) { debug(tag, msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) { error(tag, msg, tr); }
}
