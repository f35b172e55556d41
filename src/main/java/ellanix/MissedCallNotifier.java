package ellanix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * The notification of unread missed calls, shown instead of the floating missed-call view.
 */
public class MissedCallNotifier {
    private static final int NOTIFICATION_ID = 0x4d43;

    private static MissedCallNotifier instance;

    private final Context context;

    private MissedCallNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MissedCallNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new MissedCallNotifier(context);
        }
        return instance;
    }

    /** Posts the notification with the count of unread missed calls, or takes it down at none. */
    public void refreshNotification() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {CallLog.Calls._ID}, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (SecurityException e) {
            // no call-log permission: nothing to show
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (count == 0) {
            NotificationHelper3.cancelNotification(context, NOTIFICATION_ID);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.missed_call_title);
        NotificationInfo info = NotificationHelper.buildNotificationInfo(NOTIFICATION_ID, title, title,
                context.getString(R.string.missed_call_count, count), contentIntent, 0);
        info.number = count;
        info.autoCancel = true;
        NotificationHelper.postNotification(context, info);
    }
}
