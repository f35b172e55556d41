package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;

/**
 * The SMS guard: the app's own inbox taking over SMS from the system messaging app. It keeps the
 * guard switch, the two periodic guard jobs (the daily server request and the switch-state
 * report, run by CommonIntentService as alarms) and the notification asking the user to make the
 * app the default SMS app, which the guard needs.
 */
public class BindSystemMmsAppUtils {
    private static final String PREFS = "sms_guard";
    private static final String KEY_ENABLED = "enabled";
    private static final String ALARM_REQUEST_SERVER = "com.daldato.optimizer.action.ALARM_EVENT_MMS_REQUEST_SERVER_REGULAR";
    private static final String ALARM_REPORT_STATUS = "com.daldato.optimizer.action.ALARM_EVENT_MMS_REPORT_SWITCH_STATUS";
    private static final String INBOX_ACTIVITY = "com.daldato.optimizer.module.mms.ui.ConversationList";
    private static final int NOTIFICATION_ID = 0x5353;
    private static final long DAY = 86400000L;

    private static BindSystemMmsAppUtils instance;

    private final Context context;

    private BindSystemMmsAppUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BindSystemMmsAppUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BindSystemMmsAppUtils(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean isGuardEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    /**
     * Turns the guard on and starts its jobs.
     */
    public void enableSmsGuard() {
        prefs().edit().putBoolean(KEY_ENABLED, true).apply();
        scheduleMonitorStart();
    }

    /**
     * Turns the guard off and stops its jobs.
     */
    public void disableResidentService() {
        prefs().edit().putBoolean(KEY_ENABLED, false).apply();
        stopMonitor();
    }

    /**
     * Schedules the daily server request of the guard, a day from now.
     */
    public void scheduleSyncA() {
        AlarmHelper.setAlarm(context, ALARM_REQUEST_SERVER, System.currentTimeMillis() + DAY);
    }

    /**
     * Schedules the report of the guard's switch state, a day from now.
     */
    public void scheduleSyncC() {
        AlarmHelper.setAlarm(context, ALARM_REPORT_STATUS, System.currentTimeMillis() + DAY);
    }

    /**
     * Schedules both guard jobs.
     */
    public void scheduleMonitorStart() {
        scheduleSyncA();
        scheduleSyncC();
    }

    /**
     * Cancels both guard jobs.
     */
    public void stopMonitor() {
        AlarmHelper.cancelAlarm(context, ALARM_REQUEST_SERVER);
        AlarmHelper.cancelAlarm(context, ALARM_REPORT_STATUS);
    }

    /**
     * Reports the switch state soon: the report job is rescheduled a day from now only when it is
     * not already pending.
     */
    public void scheduleForegroundCheck() {
        if (!AlarmHelper.isAlarmSet(context, ALARM_REPORT_STATUS)) {
            scheduleSyncC();
        }
    }

    /**
     * Opens the guard's inbox when the guard is on. Returns whether it was opened.
     */
    public boolean bringSmsToFront() {
        if (!isGuardEnabled()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, INBOX_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * While the guard is on but the app is not the default SMS app, shows a notification that
     * opens the system dialog making it the default one.
     */
    public void showNotificationIfNeeded() {
        if (!isGuardEnabled() || DefaultSmsChecker.isDefaultSmsApp(context)) {
            return;
        }
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationInfo info = NotificationHelper.buildNotificationInfo(NOTIFICATION_ID,
                context.getString(R.string.sms_guard_default_title),
                context.getString(R.string.sms_guard_default_title),
                context.getString(R.string.sms_guard_default_text), contentIntent, 0);
        info.autoCancel = true;
        NotificationHelper.postNotification(context, info);
    }
}
