package ellanix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.RouterCheckActivity;

/**
 * The Wi-Fi check notification: state 7 checking, 8 network safe, 3 risk found. Tapping it opens
 * the router check.
 */
public class WifiAlarmNotifier {
    private static final int NOTIFICATION_BASE = 0x5a10;
    private static WifiAlarmNotifier instance;
    private final Context context;
    private int shownId = -1;

    private WifiAlarmNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WifiAlarmNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAlarmNotifier(context);
        }
        return instance;
    }

    public void showAlarm(int type, int state, boolean sound) {
        int text;
        if (state == 7) {
            text = R.string.wifi_alarm_checking;
        } else if (state == 8) {
            text = R.string.wifi_alarm_safe;
        } else {
            text = R.string.wifi_alarm_risk;
        }
        cancelAlarm();
        shownId = NOTIFICATION_BASE + type;
        NotificationHelper.showNotification(context, shownId, context.getString(text),
                context.getString(R.string.wifi_alarm_title), context.getString(text),
                PendingIntent.getActivity(context, shownId,
                        new Intent(context, RouterCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), 0);
    }

    public void cancelAlarm() {
        if (shownId != -1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shownId);
            shownId = -1;
        }
    }
}
