package ellanix;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Diagnosis reminders: each home visit re-arms the week and 3-day alarms, so they fire only
 * when the app has not been opened for that long; the alarm then posts a reminder that opens
 * the home screen.
 */
public class ScanFinishHelper {
    static final String ACTION_WEEK = "com.daldato.optimizer.action.ALARM_EVENT_DASHI_DIAGNOSIS_WEEK";
    static final String ACTION_3DAYS = "com.daldato.optimizer.action.ALARM_EVENT_DASHI_HOMEFRAGMENT_3DAYS";
    private static final long DAY = 86400000L;

    public static void check(Activity activity) {
        long now = System.currentTimeMillis();
        AlarmHelper.setAlarm(activity, ACTION_WEEK, now + 7 * DAY);
        AlarmHelper.setAlarm(activity, ACTION_3DAYS, now + 3 * DAY);
    }

    public static void onOptimizeStart(Context context) {
        PreferenceStore.getInstance().putLong(context, "scan_finish", "last_optimize", System.currentTimeMillis());
    }

    /** weeks is 1 for the week alarm, 3 for the 3-day alarm (then it counts days). */
    public static void handleDiagnosisAlarm(Context context, int period) {
        long last = PreferenceStore.getInstance().getLong(context, "scan_finish", "last_optimize", 0L);
        long span = period == 1 ? 7 * DAY : period * DAY;
        if (System.currentTimeMillis() - last < span) {
            return;
        }
        Intent open = new Intent(context, Constants.mainActivity);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, period, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.xiaoman_logo)
                .setContentTitle(context.getString(R.string.diagnosis_reminder_title))
                .setContentText(context.getString(R.string.diagnosis_reminder_text, period == 1 ? 7 : period))
                .setContentIntent(pi)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(300 + period, builder.getNotification());
    }
}
