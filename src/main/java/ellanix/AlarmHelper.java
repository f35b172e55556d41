package ellanix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daldato.optimizer.server.RecommendInfo;

import java.util.List;

/**
 * The app's named alarms, its cloud config entries and refresh requests for the persistent
 * status-bar notification.
 *
 * An alarm is named by its action. When it fires, CommonIntentService gets the action
 * com.daldato.optimizer.action.ALARM_EVENT_APP_HANDLER with an intent of the alarm's action in
 * Intent.EXTRA_INTENT. Setting an alarm again replaces it; a fired alarm no longer counts as set.
 */
public class AlarmHelper {

    /**
     * Broadcast (internal) asking the host of the status-bar notification to rebuild it. The extra
     * EXTRA_REASON tells what changed.
     */
    public static final String ACTION_STATUSBAR_REFRESH = "com.daldato.optimizer.action.STATUSBAR_REFRESH";

    public static final String EXTRA_REASON = "extra.reason";

    private static final String ACTION_APP_HANDLER = "com.daldato.optimizer.action.ALARM_EVENT_APP_HANDLER";

    private static final String HANDLER_SERVICE = "com.daldato.optimizer.CommonIntentService";

    /**
     * Sets the alarm named action to fire at triggerAtMillis (wall-clock time, ms since the
     * epoch), replacing any pending alarm of that name.
     */
    public static void setAlarm(Context context, String action, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, triggerAtMillis,
                getOperation(context, action, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void scheduleAlarm(Context context, String action, long triggerAtMillis) {
        setAlarm(context, action, triggerAtMillis);
    }

    public static void schedule(Context context, String action, long triggerAtMillis) {
        setAlarm(context, action, triggerAtMillis);
    }

    /**
     * True while the alarm named action is set and has not fired or been cancelled.
     */
    public static boolean isAlarmSet(Context context, String action) {
        return getOperation(context, action, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static boolean hasAlarm(Context context, String action) {
        return isAlarmSet(context, action);
    }

    public static boolean isAlarmScheduled(Context context, String action) {
        return isAlarmSet(context, action);
    }

    public static void cancelAlarm(Context context, String action) {
        PendingIntent operation = getOperation(context, action, PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(operation);
            operation.cancel();
        }
    }

    /**
     * The data URI carries the alarm's name, so each name gets its own pending intent (extras
     * take no part in matching pending intents).
     */
    private static PendingIntent getOperation(Context context, String action, int flags) {
        Intent intent = new Intent(ACTION_APP_HANDLER);
        intent.setClassName(context, HANDLER_SERVICE);
        intent.setData(Uri.fromParts("alarm", action, null));
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(action));
        return PendingIntent.getService(context, 0, intent,
                flags | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The cloud config entry stored under key (its content), or null when there is none. Reads
     * what the recommend service holds now.
     */
    public static String readString(Context context, String key) {
        RecommendInfo info = RecommendServiceClient.getInstance(context).queryFirstRecommend(key);
        return info != null ? info.content : null;
    }

    /**
     * Like readString, but waits for the recommend service, so it must not run on the UI thread.
     */
    public static String loadConfig(Context context, String key) {
        List<RecommendInfo> infos = RecommendServiceClient.getInstance(context).queryRecommendsSync(key);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        return infos.get(0).content;
    }

    /**
     * Asks for the status-bar notification to be rebuilt because of reason (the caller's code of
     * what changed: an entry opened from it, a setting, a count shown in it).
     */
    public static void sendEvent(Context context, int reason) {
        Intent intent = new Intent(ACTION_STATUSBAR_REFRESH);
        intent.putExtra(EXTRA_REASON, reason);
        BroadcastHelper.sendInternalBroadcast(context, intent);
    }

    public static void scheduleAlarm(Context context, int reason) {
        sendEvent(context, reason);
    }

    public static void schedule(Context context, int reason) {
        sendEvent(context, reason);
    }

    public static void cancel(Context context, int reason) {
        sendEvent(context, reason);
    }

    public static void setShowType(Context context, int reason) {
        sendEvent(context, reason);
    }

    public static void setAlarmStatus(Context context, int reason) {
        sendEvent(context, reason);
    }
}
