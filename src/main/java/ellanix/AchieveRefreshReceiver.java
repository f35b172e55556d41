package ellanix;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antispam.AntispamAchieveActivity;

/**
 * Hears the achievement refresh: when the user's marking level went up, posts a notification that opens the
 * achievement screen with its level dialog; then runs the given step, if any.
 */
public class AchieveRefreshReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 35;
    final Context context;
    final Runnable afterRefresh;

    public AchieveRefreshReceiver(Context context, Runnable afterRefresh) {
        this.context = context;
        this.afterRefresh = afterRefresh;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getBooleanExtra("extra.antispam.isupgrade", false)) {
            Intent open = new Intent(context, AntispamAchieveActivity.class);
            open.putExtra("extra.navigate_from_notification", true);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationInfo ni = NotificationHelper3.buildNotificationInfo(NOTIFICATION_ID, null,
                    context.getString(R.string.antispam_achieve_upgrade_title),
                    context.getString(R.string.antispam_achieve_upgrade_message), pi, 0);
            ni.autoCancel = true;
            NotificationHelper.postNotification(context, ni);
        }
        if (afterRefresh != null) {
            afterRefresh.run();
        }
    }
}
