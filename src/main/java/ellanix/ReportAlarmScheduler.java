/*
 * Schedules the report alarm action through AlarmHelper to fire one calendar day from now.
 */
package ellanix;

import android.content.Context;

import java.util.Calendar;

public class ReportAlarmScheduler {

    /**
     * 设置一天后触发的上报定时器
     */
    public static void scheduleDailyReport(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries over at the end of a month, so the last day of a month
        // becomes the first of the next, at the same clock time.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long triggerAt = calendar.getTimeInMillis();
        AlarmHelper.scheduleAlarm(context, 
                "com.daldato.optimizer.action.ALARM_EVENT_REPORT_APP_PATH", 
                triggerAt);
    }
}
