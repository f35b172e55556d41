/*
 * Fills an existing Notification through the platform's setLatestEventInfo with title, text and
 * content intent, then attaches the full-screen intent and returns the same object it was given.
 */
package ellanix;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

class NotificationHelper2 {

    public static Notification buildNotification(final Notification n, final Context context, final CharSequence contentTitle,
                                                 final CharSequence contentText, final PendingIntent contentIntent,
                                                 final PendingIntent fullScreenIntent) {
        n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        n.fullScreenIntent = fullScreenIntent;
        return n;
    }

}
