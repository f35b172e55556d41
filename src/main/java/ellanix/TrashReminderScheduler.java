/*
 * Schedules and handles a daily trash reminder. scheduleDailyTrashCheck sets the trash-warn alarm
 * for 18:30. checkDailyReminder calls checkTrashAndNotify inside the 18:30 to 22:30 window unless
 * a reminder was already shown that day. checkTrashAndNotify measures trash and either shows a
 * notification with a matching toast or reschedules through scheduleAlarm, which counts its delay
 * from a fixed time of day. handleReminderIntent turns the extra.id of a reminder into an activity
 * launch.
 */
package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.daldato.optimizer.CommonIntentService;
import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;
import com.daldato.optimizer.module.space.SpaceClearActivity;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;
import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;

import java.util.Calendar;
import java.util.List;

public class TrashReminderScheduler {
    /**
     * Sets an alarm for today's hour:minute plus the cooldown in ms, measured from that time of
     * day rather than from now. If an alarm for the action already exists, it is kept when recalc
     * is false and replaced when recalc is true. For example, 18, 30 and 86400000 target 18:30
     * tomorrow.
     */
    private static final void scheduleAlarm(Context context, String action, long cooldown, int hour, int minute, boolean recalc) {
        if (AlarmHelper.hasAlarm(context, action)) {
            if (!recalc) {
                return;
            }
            AlarmHelper.cancelAlarm(context, action);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmHelper.setAlarm(context, action, calendar.getTimeInMillis() + cooldown);
        // Only for the photo warning action, the base time of day is stored, without the cooldown.
        if ("com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_PHOTO_WARN".equals(action)) {
            ScanHistoryUtil.setPhotoWarnTime(context, calendar.getTimeInMillis());
        }
    }

    /**
     * Builds one reminder that is shown both as a notification and as a toast item sharing the
     * same text and PendingIntent. The intent starts CommonIntentService with the time-clean
     * action and extra.id 1, the value that handleReminderIntent maps to SpaceClearActivity.
     */
    private static final void showTrashNotification(Context context) {
        Intent svcIntent = new Intent(context, CommonIntentService.class);
        svcIntent.setAction("com.daldato.optimizer.action.ACTION_TIME_CLEAN_ACTIVITY");
        svcIntent.putExtra("extra.id", 1);
        // Two strings are joined and parsed as HTML. The first is filled with 104857600 bytes (100
        // MB) formatted, the same threshold that checkTrashAndNotify uses.
        Spanned summary = Html.fromHtml(context.getString(R.string.scenario_trash_notice3,
                SizeFormatter2.formatSize(104857600L, true)) +
                context.getString(R.string.scenario_trash_notice2));

        // With request code 1 and FLAG_UPDATE_CURRENT, a repeat call updates the extras of the
        // existing PendingIntent rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, svcIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationInfo notificationInfo = NotificationHelper3.buildNotificationInfo(1, summary, null, summary, pendingIntent, 0x3F);
        notificationInfo.visibility = 2;
        notificationInfo.ongoing = true;
        notificationInfo.subText = context.getString(R.string.scenario_trash_notice4);
        notificationInfo.silent = true;
        ToastItem toastItem = new ToastItem();
        toastItem.id = 1;
        toastItem.content = summary;
        toastItem.actionText = context.getString(R.string.scenario_trash_notice4);
        toastItem.pendingIntent = pendingIntent;

        ToastManager.show(context, new ToastPair(notificationInfo, toastItem));
    }

    /**
     * Targets 18:30 today unless now is after 22:30, in which case it adds 86400000 ms for 18:30
     * tomorrow.
     */
    public static void scheduleDailyTrashCheck(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        long time18h30 = calendar.getTimeInMillis();
        // Only the hour and minute change between the two reads, so both times fall on the same
        // day with zeroed seconds. Between 18:30 and 22:30 the chosen target is today's 18:30.
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        long time22h30 = calendar.getTimeInMillis();

        long now = System.currentTimeMillis();
        AlarmHelper.setAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN",
                (now > time22h30) ? (time18h30 + 86400000L) : time18h30);
    }

    /**
     * Both bounds are inclusive. Seconds and milliseconds are not zeroed here, so both bounds
     * carry the current seconds, unlike the times in scheduleDailyTrashCheck.
     */
    private static boolean isInReminderWindow() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        long time18h30 = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        long time22h30 = calendar.getTimeInMillis();

        long now = System.currentTimeMillis();
        return (now <= time22h30 && now >= time18h30);
    }

    /**
     * Inside the window, the check runs when no warn day is stored (-1) or when the stored day of
     * year differs from today. The day is stored only after a notification, so a day that only
     * rescheduled can be checked again.
     */
    public static void checkDailyReminder(Context context) {
        if (isInReminderWindow()) {
            int day = ScanHistoryUtil.getTrashWarnDay(context);
            if (day == -1) {
                checkTrashAndNotify(context);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Only DAY_OF_YEAR is compared, so the same day number in a later year counts as
                // already warned.
                if (day != calendar.get(Calendar.DAY_OF_YEAR)) {
                    checkTrashAndNotify(context);
                }
            }
        }
    }

    /**
     * Without a stored scan result, the method reschedules three days out. Otherwise it uses the
     * recommended size, or, when that is 0, the summed sizes of app-trash and uninstalled-app
     * items. Every scheduleAlarm call here passes recalc true, so it replaces the pending alarm.
     */
    public static void checkTrashAndNotify(Context context) {
        if (!ScanHistoryUtil.hasScanResult(context)) {
            // Reschedule in 3 days (259 200 000 ms)
            scheduleAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN", 259200000L, 18, 30, true);
            return;
        }

        long recommendSize = ConfirmDialogHelper.getRecommendedSize(context);
        if (recommendSize == 0L) {
            List group = ConfirmDialogHelper.getTrashItems(context, TrashType.APP_TRASH_FILE, TrashType.UNINSTALLED_APP);
            if (group == null) {
                // Retry in 1 day (86 400 000 ms)
                scheduleAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN", 86400000L, 18, 30, true);
                return;
            }
            long accum = 0L;
            for (TrashItem item : (List<TrashItem>) group) {
                // Index 0 of each item's sizes is summed here, whereas TrashScanCallback adds
                // index 1 to its total.
                accum += ConfirmDialogHelper.getItemSizes(item)[0];
            }
            recommendSize = accum;
        }

        // Exactly 104857600 bytes still counts as too small; one byte more leads to a
        // notification.
        if (recommendSize <= 104857600L) {
            // Trash under 100 MB: retry in 1 day (86 400 000 ms)
            scheduleAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN", 86400000L, 18, 30, true);
        } else {
            showTrashNotification(context);
            StatsReporter.getInstance(context).report("tc_ctg", "skttns", 1);
            // Notified: reschedule in 3 days (259 200 000 ms)
            scheduleAlarm(context, "com.daldato.optimizer.action.ALARM_EVENT_SCENARIZED_TRASH_WARN", 259200000L, 18, 30, true);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The day is stored after notifying so that checkDailyReminder skips the rest of this
            // day.
            ScanHistoryUtil.setTrashWarnDay(context, calendar.get(Calendar.DAY_OF_YEAR));
        }
    }

    /**
     * Maps extra.id, which defaults to 0, to a launch. 1 opens SpaceClearActivity, 2 opens
     * SpacePhotoCompressActivity, and 3 opens SpaceSimilarPhotoActivity with extra.from 21. Any
     * other value launches nothing. Cases 2 and 3 report the same stat key.
     */
    public static void handleReminderIntent(Context context, Intent intent) {
        int category = IntentExtrasReader.getIntExtra(intent, "extra.id", 0);
        StatsReporter reporter = StatsReporter.getInstance(context);
        Intent launchIntent;

        switch (category) {
            case 1:
                launchIntent = new Intent(context, SpaceClearActivity.class);
                reporter.report("tc_ctg", "skttnc", 1);
                break;
            case 2:
                launchIntent = new Intent(context, SpacePhotoCompressActivity.class);
                StatsReporter.getInstance(context).report("tc_ctg", "sktpnc", 1);
                break;
            case 3:
                launchIntent = new Intent(context, SpaceSimilarPhotoActivity.class);
                launchIntent.putExtra("extra.from", 21);
                StatsReporter.getInstance(context).report("tc_ctg", "sktpnc", 1);
                break;
            default:
                launchIntent = null;
                break;
        }

        if (launchIntent != null) {
            EventReporter.processIntent(launchIntent);
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK clears
            // any existing task for it first.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        }
    }
}
