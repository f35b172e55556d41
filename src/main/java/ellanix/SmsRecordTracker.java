package ellanix;

import android.content.Context;

/**
 * Remembers the ids of the messages the user already reported, so they are not offered again.
 */
public class SmsRecordTracker {
    private static final String PREFS = "sms_record_tracker";

    public static void markHandled(Context context, long id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(id), true).apply();
    }
}
