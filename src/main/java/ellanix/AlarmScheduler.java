package ellanix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets one alarm per action: at the given wall-clock time the app's own receiver gets a broadcast
 * with that action. A new time for the same action replaces the old one.
 */
class AlarmScheduler {
    private final Context context;

    AlarmScheduler(Context context) {
        this.context = context;
    }

    void scheduleAlarm(long time, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, time, pi);
    }
}
