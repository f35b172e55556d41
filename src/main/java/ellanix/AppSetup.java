package ellanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records how the user entered the app: from the app's notification (setup, on extra.from 3) or
 * through the flash screen. Each entry kind keeps a count and the time of the last one.
 */
public class AppSetup {

    private static void record(Context context, String kind) {
        SharedPreferences prefs = context.getSharedPreferences("app_entries", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(kind + "_count", prefs.getInt(kind + "_count", 0) + 1)
                .putLong(kind + "_time", System.currentTimeMillis())
                .apply();
    }

    /** The app was opened from its notification. */
    public static void setup(Context context) {
        record(context, "notification");
    }

    /** The flash screen was shown. */
    public static void recordFlashScreen(Context context) {
        record(context, "flash_screen");
    }
}
