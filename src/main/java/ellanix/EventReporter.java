package ellanix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Ties the app's notifications to the screens they open: tagIntent marks an intent as opened from
 * a notification, and report clears a notification once its screen is shown.
 */
public class EventReporter {
    private static final String PREFS_NAME = "com.baidu.mobilesecurity.intl_preferences";

    /**
     * Marks the intent as opened from a notification ("extra.from_notification").
     */
    public static void tagIntent(Intent intent) {
        intent.putExtra("extra.from_notification", true);
    }

    public static void tagNotificationIntent(Intent intent) { tagIntent(intent); }
    public static void processIntent(Intent intent) { tagIntent(intent); }
    public static void markFromSource(Intent intent) { tagIntent(intent); }

    /**
     * Removes notification notificationId, posted with visibility type, since the screen it
     * leads to is now open.
     */
    public static void report(Context context, int notificationId, int type) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    /**
     * Counts a home-screen visit on which no permission guide had to be shown.
     */
    public static void report(Context context) {
        StatsReporter.getInstance(context).reportEvent("hm", "hm_pg_n", 1);
    }

    /**
     * Stores the server's message-controller rate setting.
     */
    public static void setMsgControllerRate(Context context, String rate) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "msg_controller_rate", rate);
    }
}
